package com.garmefen.maker.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.activity.GuideActivity;
import com.garmefen.maker.activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartGoesFromSplashToGuide() {
        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> !prefs().getString("keyWorkExperience").isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
