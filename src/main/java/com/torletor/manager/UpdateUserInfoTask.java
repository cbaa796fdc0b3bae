/*
 * Runnable that finds the agent of its type through the shared manager and chooses an update call
 * based on its mode.
 */
package com.torletor.manager;

import com.platform.social.SocialAgent;

public class UpdateUserInfoTask implements Runnable {
    public UpdateUserInfoTask(SocialAgentManager socialAgentManager, int i, int i2) {
        this.agentType = i;
        this.mode = i2;
    }

    public final int agentType;
    public final int mode;

    @Override
    public void run() {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            int i = this.mode;
            // Mode 0 uses the plain update; any other value, say 2, is passed on to the typed
            // update.
            if (i == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfoWithType(new UpdateUserInfoWithTypeCallback(this), i);
            }
        }
    }
}
