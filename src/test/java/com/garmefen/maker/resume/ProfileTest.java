/*
 * Edits a student's profile across the profile, personal-info, more-info and resume screens,
 * checking that each change is shown and kept. The first test changes nickname, birthday and
 * avatar from the profile, then name, sex, job state, experience and education from the resume. It
 * expects the resume to show the new values, with an age computed from the new birthday. The
 * second saves a school post and an address and sees both reload. The third crops a gallery avatar
 * into a file and checks that the shown image and the stored image are that picture.
 */
package com.garmefen.maker.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.EditorActivity;
import com.garmefen.maker.activity.MineActivity;
import com.garmefen.maker.activity.MoreInfoActivity;
import com.garmefen.maker.activity.SchoolDutyActivity;
import com.garmefen.maker.activity.SelectAddressActivity;
import com.garmefen.maker.activity.MyResumeActivity;
import com.garmefen.maker.activity.PersonalInfoActivity;

import org.junit.Test;

import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.Base64;

public class ProfileTest extends ResumeCase {

    @Test
    public void personalInfoEditedShowsOnTheProfileAndTheResume() throws Exception {
        login("10002");
        cacheOptions();
        MineActivity mine = start(MineActivity.class);
        waitFor(() -> find(mine, "芳芳") != null && find(mine, "南湖师范学院") != null);
        mine.findViewById(R.id.layoutBasicInfo).performClick();
        PersonalInfoActivity info = follow(mine, PersonalInfoActivity.class);
        // 2002-11-02 is the stored birthday before it is changed.
        waitFor(() -> find(info, "2002-11-02") != null);
        info.findViewById(R.id.llNickName).performClick();
        EditorActivity nick = follow(info, EditorActivity.class);
        type(nick, R.id.edEditor, "芳草");
        // menu clicks the editor's toolbar action, and back returns to the info screen.
        menu(nick);
        back(nick, info);
        info.findViewById(R.id.llBirthday).performClick();
        pick(2001, 6, 9);

        waitFor(() -> find(info, "2001-06-09") != null);
        avatar(info);
        // The avatar upload is confirmed when the kept avatar URL ends in the uploaded image path.
        waitFor(() -> kept("students", "student_id", "10002").get(0).get("student_avatar").getAsString().endsWith("/uploads/img/1.jpg"));
        MineActivity again = start(MineActivity.class);
        waitFor(() -> find(again, "芳草") != null);

        MyResumeActivity resume = start(MyResumeActivity.class);
        resume.findViewById(R.id.iv_editor).performClick();
        PersonalInfoActivity basic = follow(resume, PersonalInfoActivity.class);
        waitFor(() -> find(basic, "王芳") != null);
        basic.findViewById(R.id.layoutName).performClick();
        EditorActivity name = follow(basic, EditorActivity.class);
        type(name, R.id.edEditor, "王芳华");
        menu(name);
        back(name, basic);
        basic.findViewById(R.id.layoutSex).performClick();
        // Picker positions are sex 0, job state 2, experience 3 and education 3; the waitFor below
        // expects the labels 男, 3-5年 and 硕士及以上.
        pick(0);
        basic.findViewById(R.id.layoutJobState).performClick();
        pick(2);
        basic.findViewById(R.id.layoutJobExperience).performClick();
        pick(3);
        basic.findViewById(R.id.layoutEducation).performClick();
        pick(3);
        waitFor(() -> find(basic, "硕士及以上") != null && find(basic, "3-5年") != null && find(basic, "男") != null);
        View root = start(MyResumeActivity.class).getWindow().getDecorView();
        waitFor(() -> find(root, "王芳华") != null);
        // The expected age is the whole years from the new birthday to today (Period.getYears)
        // followed by 岁, so on the day before the birthday it is one less than the difference of
        // the years.
        assertTrue(texts(root).containsAll(Arrays.asList("在职-考虑机会", "3-5年", "男", Period.between(LocalDate.of(2001, 6, 9), LocalDate.now()).getYears() + "岁")));
    }

    @Test
    public void moreInfoSchoolPostAndLocationKept() {
        login("10001");
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        waitFor(() -> find(info, "小明") != null);
        info.findViewById(R.id.llMoreInfo).performClick();
        MoreInfoActivity more = follow(info, MoreInfoActivity.class);
        more.findViewById(R.id.ll_school_duty).performClick();
        SchoolDutyActivity duty = follow(more, SchoolDutyActivity.class);
        duty.findViewById(R.id.ll_school_duty).performClick();
        // School-duty position 1 must show as 班干部 on the more-info screen.
        pick(1);
        type(duty, R.id.et_duty_name, "学习委员");
        menu(duty);
        back(duty, more);
        assertNotNull(find(more, "班干部"));

        info.findViewById(R.id.llContactInfo).performClick();
        MoreInfoActivity contact = follow(info, MoreInfoActivity.class);
        // Waits until the location text is two spaces, the blank it shows before an address is
        // set.
        waitFor(() -> "  ".equals(((TextView) contact.findViewById(R.id.tvLocation)).getText().toString()));
        contact.findViewById(R.id.llLocation).performClick();
        SelectAddressActivity address = follow(contact, SelectAddressActivity.class);
        waitFor(() -> find(address, "广东省") != null);
        click(address, "广东省");
        click(address, "深圳市");
        click(address, "南山区");
        back(address, contact);
        // Right after picking, the address shows with no spaces; a reopened contact screen,
        // checked below, shows the parts separated by spaces.
        waitFor(() -> find(contact, "广东省深圳市南山区") != null);
        info.findViewById(R.id.llMoreInfo).performClick();
        MoreInfoActivity again = follow(info, MoreInfoActivity.class);
        waitFor(() -> find(again, "班干部") != null);
        info.findViewById(R.id.llContactInfo).performClick();
        MoreInfoActivity contactAgain = follow(info, MoreInfoActivity.class);
        waitFor(() -> find(contactAgain, "广东省 深圳市 南山区") != null);
        assertEquals("学习委员", kept("students", "student_id", "10001").get(0).get("student_position").getAsString());
    }

    @Test
    public void avatarPickedFromTheGalleryIsTheOneUploaded() throws Exception {
        login("10001");
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        waitFor(() -> find(info, "小明") != null);
        info.findViewById(R.id.layoutHeadportrait).performClick();
        click(dialog(), "从相册选择");
        // The gallery answer starts a crop activity, whose EXTRA_OUTPUT URI is where the cropped
        // file must be written.
        answer(info, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Uri crop = shadowOf(info).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 20x20 all-white bitmap; the wait below checks a width over 5 and white at pixel (5,5)
        // to tell it from any other image.
        Bitmap white = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(crop.getPath())) {
            white.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null answer returns the crop result with no data intent, so the picture can only come
        // from the output file.
        answer(info, null);
        ImageView avatar = info.findViewById(R.id.imgAvatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() > 5
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5) == Color.WHITE);
        String url = kept("students", "student_id", "10001").get(0).get("student_avatar").getAsString();
        // The attachment id is the URL's last path part without .jpg, so ".../uploads/img/1.jpg"
        // gives "1"; its MIME Base64 content must decode to an image 20 pixels wide.
        byte[] stored = Base64.getMimeDecoder().decode(kept("attachments", "aid", url.replaceAll(".*/|\\.jpg", "")).get(0).get("content").getAsString());
        assertEquals(20, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
    }
}
