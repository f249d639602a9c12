/*
 * Callback that receives a dialog's outcome as an ok flag, a type code and a Bundle.
 */
package com.brinotro.bloknot.view.dialog;

import android.os.Bundle;

public interface DialogResultListener {
    void onResult(final boolean ok, int type, Bundle bundle);
}
