/*
 * Runs identity verification from the profile screen. Student 10002 fills in a name and ID number,
 * passes the school step and uploads front and back ID photos. The first front upload is sent to
 * an unreachable host, so next stays disabled until a second front upload succeeds, and the kept
 * student then has is_auth 3 and the ID fields. An approved teacher's result page shows only the
 * teacher rows, and the education is changed through a picker. photo picks a generated JPEG from
 * the gallery and waits for the latest dialog to close.
 */
package com.garmefen.maker.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.IdentityVerifyActivity;
import com.garmefen.maker.activity.MineActivity;
import com.garmefen.maker.fragment.IdentityUploadPicFragment;
import com.garmefen.maker.utils.SharedFileUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class IdentityTest extends ResumeCase {

    @Test
    public void verifiedWithIdPhotosAfterAFailedUpload() throws Exception {
        login("10002");
        MineActivity mine = start(MineActivity.class);
        waitFor(() -> find(mine, "芳芳") != null);
        mine.findViewById(R.id.llVerify).performClick();
        IdentityVerifyActivity v = follow(mine, IdentityVerifyActivity.class);
        waitFor(() -> find(v, "南湖师范学院") != null && find(v, "2021030215") != null);
        type(v, R.id.tvName, "王芳");
        type(v, R.id.tvIdCard, "420106200211020021");
        click(v, "下一步");
        waitFor(() -> find(v, "我的学校信息") != null && find(v, "小教2101班") != null);
        click(v, "下一步");
        waitFor(() -> find(v, "上传证件照片") != null);
        View next = null;
        // Collects the upload step's next button; for fragments of other types the loop keeps
        // whatever was already found.
        for (Fragment f : v.getSupportFragmentManager().getFragments()) {
            next = f instanceof IdentityUploadPicFragment ? f.getView().findViewById(R.id.btnNext) : next;
        }

        // HOST_URL points at a closed local port for one upload so that it fails, then is
        // restored; a failed front photo with a good back photo must leave next disabled.
        String host = prefs().getString(SharedFileUtils.HOST_URL);
        prefs().putString(SharedFileUtils.HOST_URL, "http://127.0.0.1:1");
        photo(v, R.id.imgPicFront);
        prefs().putString(SharedFileUtils.HOST_URL, host);
        photo(v, R.id.imgPicBack);
        assertFalse(next.isEnabled());
        photo(v, R.id.imgPicFront);
        // A final copy of next, because next is reassigned in the loop and a lambda cannot capture
        // it.
        View done = next;
        waitFor(done::isEnabled);
        done.performClick();
        waitFor(() -> find(v, "身份信息审核中") != null);
        // A student's result page shows neither the other-identity extra section nor the teacher
        // extra section.
        assertFalse(v.findViewById(R.id.llOtherExtra).isShown() || v.findViewById(R.id.llTeacherExtra).isShown());
        JsonObject st = kept("students", "student_id", "10002").get(0);
        assertEquals(3, st.get("is_auth").getAsInt());
        assertEquals("420106200211020021", st.get("idcard").getAsString());
        // a_id_two must resolve to exactly one stored attachment.
        assertTrue(kept("attachments", "aid", st.get("a_id_two").getAsString()).size() == 1);
    }

    /** An approved teacher's result page lists the teacher's title and education, and no graduate's rows; a new education shows once saved. */
    @Test
    public void approvedTeacherSeesOnlyTheTeacherRows() {
        cacheOptions();
        login("17001");
        // Token and school id are stored after login, before the profile screen reads them.
        prefs().putString("token", "e94b07d2c35a1f68");
        prefs().putString("school_id", "1");
        MineActivity mine = start(MineActivity.class);
        waitFor(() -> find(mine, "周老师") != null);
        mine.findViewById(R.id.llVerify).performClick();
        IdentityVerifyActivity v = follow(mine, IdentityVerifyActivity.class);
        waitFor(() -> find(v, "已认证教师身份") != null);
        assertTrue(find(v, "讲师").isShown() && find(v, "硕士及以上").isShown() && find(v, "审核时间：2024-09-01") != null);
        assertFalse(v.findViewById(R.id.llOtherIndustry).isShown() || v.findViewById(R.id.llOtherCompany).isShown());
        v.findViewById(R.id.llTeacherEducation).performClick();
        // Picker position 2 must show as 本科 once saved.
        pick(2);
        waitFor(() -> find(v, "本科") != null);
    }

    /** Picks a picture from the gallery for the ID photo frame and waits for its upload to end. */
    private static void photo(IdentityVerifyActivity v, int frame) throws Exception {
        v.findViewById(frame).performClick();
        // A temp file holds an 8x8 JPEG, and its file URI is the gallery's answer.
        File f = File.createTempFile("idphoto", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(v, new Intent().setData(Uri.fromFile(f)));
        // The upload counts as ended when the latest dialog is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
