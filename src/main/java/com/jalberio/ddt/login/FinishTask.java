package com.jalberio.ddt.login;

final class FinishTask implements Runnable {

    private RefreshTask holder;

    FinishTask(RefreshTask refreshTask) {
        holder = refreshTask;
    }

    @Override
    public final void run() {
        // Both timers are cancelled and nulled before finish(). The chain walks the owner links to
        // reach the activity holding them.
        holder.successTask.listener.owner.callback.receiver.activity.timer
                .cancel();
        holder.successTask.listener.owner.callback.receiver.activity.timer = null;
        holder.successTask.listener.owner.callback.receiver.activity.timerTask
                .cancel();
        holder.successTask.listener.owner.callback.receiver.activity.timerTask = null;
        holder.successTask.listener.owner.callback.receiver.activity.finish();
    }
}
