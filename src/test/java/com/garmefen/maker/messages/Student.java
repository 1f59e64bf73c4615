package com.garmefen.maker.messages;

import com.garmefen.maker.model.IMModel;
import com.garmefen.maker.utils.SharedFileUtils;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Test helpers: a logged-in student, and what the backend stand-in keeps. */
final class Student {

    /** Stores what LoginModel.saveInfo stores for student 10001, then fetches the IM account as the login screen does. */
    static void login(SharedFileUtils prefs) {
        prefs.putString("studentId", "10001");
        prefs.putString("student_mobile", "13800000001");
        prefs.putString("studentName", "小明");
        prefs.putString("school_id", "1");
        prefs.putString("school_name", "江城科技职业学院");
        prefs.putString("is_partner", "1");
        prefs.putInt("is_auth", 1);
        prefs.putInt("login_statue", 1);
        prefs.putString("token", "a3f1c9e07b2d4e58");
        prefs.putBoolean("isLogin", true);
        prefs.putString("shop_member_id", "50001");
        // This only starts the request; the IM account is stored when the answer comes, so callers
        // that need it wait for it.
        new IMModel().getHuanXinUserAccount("student", "10001", "13800000001", "", "").subscribe();
    }

    /** A small picture, as a gallery or camera gives it. */
    static byte[] jpeg() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // An 8x8 RGB picture with no alpha channel, which the JPEG writer can encode.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            // Writing to memory is not expected to fail; if it does, the test fails.
            throw new AssertionError(e);
        }
    }

}
