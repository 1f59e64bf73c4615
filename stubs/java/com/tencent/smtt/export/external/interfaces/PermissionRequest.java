// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt): a page's request for device resources.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface PermissionRequest {
    Uri getOrigin();

    String[] getResources();

    void grant(String[] resources);

    void deny();
}
