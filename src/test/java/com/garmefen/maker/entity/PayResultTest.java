/*
 * Checks that PayResult splits a payment answer made of key={value} parts joined by semicolons
 * into status, memo and result, keeps the inner braces of the result, and gives a null status for
 * an empty answer.
 */
package com.garmefen.maker.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Alipay answer that PayOrderActivity reads to tell paid from unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayResultTest {

    @Test
    public void parsesStatusMemoAndResultOfThePayAnswer() {
        PayResult r = new PayResult("resultStatus={6001};memo={用户中途取消};result={{\"a\":1}}");
        assertEquals("6001", r.getResultStatus());
        assertEquals("用户中途取消", r.getMemo());
        assertEquals("{\"a\":1}", r.getResult());
        assertNull(new PayResult("").getResultStatus());
    }
}
