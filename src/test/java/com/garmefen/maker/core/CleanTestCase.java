package com.garmefen.maker.core;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.utils.RxBus;

import org.junit.After;
import org.junit.Before;

/** Stored prefs and the event bus (sticky events, subscribed screens) outlive a test in the shared sandbox: these tests start and end with fresh ones. */
public abstract class CleanTestCase extends AppTestCase {

    @Override
    @Before
    public void pointAtBackend() {
        clean();
        super.pointAtBackend();
    }

    @After
    public void clean() {
        prefs().clear();
        RxBus.getDefault().reset();
    }
}
