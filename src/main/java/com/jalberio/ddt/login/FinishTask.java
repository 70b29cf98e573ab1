package com.jalberio.ddt.login;

final class FinishTask implements Runnable {

    private RefreshTask holder;

    FinishTask(RefreshTask refreshTask) {
        holder = refreshTask;
    }

    @Override
    public final void run() {
        // Both timers are cancelled and nulled before finish(). The chain walks six owner links to
        // reach the object holding them.
        holder.owner.owner.owner.owner.owner.owner.animTimer
                .cancel();
        holder.owner.owner.owner.owner.owner.owner.animTimer = null;
        holder.owner.owner.owner.owner.owner.owner.pollTimer
                .cancel();
        holder.owner.owner.owner.owner.owner.owner.pollTimer = null;
        holder.owner.owner.owner.owner.owner.owner.finish();
    }
}
