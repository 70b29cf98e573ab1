/*
 * Forwards each callback from the auth library onto the UI thread of the activity reached through
 * the owning task, wrapped as a runnable carrying the message or result.
 */
package com.jalberio.ddt.login;

import com.tencent.tauth.a.a_2;

final class QQAuthListener
        implements a_2 {
    final AuthInfoTask owner;

    QQAuthListener(AuthInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String message) {
        owner.callback.receiver.activity.runOnUiThread(new AuthFailMessageTask(this, message));
    }

    @Override
    public final void a(Object result) {
        owner.callback.receiver.activity.runOnUiThread(new AuthSuccessTask(this, result));
    }
}
