/*
 * Student 10002 tries a simulated application and is sent from the prompt dialog to the privacy
 * settings. There the student turns the public simulated resume on, school visibility off and then
 * platform visibility off, and each toggle must reach the kept privacy_settings record. A fresh
 * settings screen then reloads those values, and a second attempt starts the apply screen. set
 * reads the student's first kept settings record.
 */
package com.garmefen.maker.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.PrivacySettingActivity;
import com.garmefen.maker.activity.SimulationApplyJobActivity;
import com.garmefen.maker.activity.SimulationTypeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class PrivacyTest extends ResumeCase {

    @Test
    public void simulatedResumeOpenedInThePrivacySettingsLetsTheStudentApply() {
        login("10002");
        SimulationTypeActivity type = start(SimulationTypeActivity.class);
        type.findViewById(R.id.layoutSimulateApply).performClick();
        waitFor(() -> find(dialog(), "前往开启") != null);
        click(dialog(), "前往开启");
        PrivacySettingActivity privacy = follow(type, PrivacySettingActivity.class);
        CheckBox simulate = privacy.findViewById(R.id.cbxSimulateResume);
        CheckBox school = privacy.findViewById(R.id.cbxOpenSchool);
        // Waits until the loaded settings show, so the clicks toggle the loaded state.
        waitFor(() -> school.isChecked());
        simulate.performClick();
        school.performClick();
        // The two toggles are saved separately, and platform visibility stays 1 until its own box
        // is clicked.
        waitFor(() -> "1".equals(set().get("public_simulation").getAsString()) && "0".equals(set().get("public_privacy_school").getAsString()));
        assertEquals("1", set().get("public_privacy_platform").getAsString());
        privacy.findViewById(R.id.cbxOpenResume).performClick();
        waitFor(() -> "0".equals(set().get("public_privacy_platform").getAsString()));

        PrivacySettingActivity again = start(PrivacySettingActivity.class);
        waitFor(() -> ((CheckBox) again.findViewById(R.id.cbxSimulateResume)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cbxOpenResume)).isChecked());
        type.findViewById(R.id.layoutSimulateApply).performClick();
        // With the simulated resume now public, the second attempt must start the apply screen.
        waitFor(() -> shadowOf(type).peekNextStartedActivity() != null);
        next(type, SimulationApplyJobActivity.class);
    }

    private static JsonObject set() {
        return kept("privacy_settings", "student_id", "10002").get(0);
    }
}
