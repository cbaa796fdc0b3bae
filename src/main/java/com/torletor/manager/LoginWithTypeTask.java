/*
 * Runnable that finds the agent for its agent type through the shared manager. It starts that
 * agent's typed login with the stored login type; an unregistered type does nothing.
 */
package com.torletor.manager;

import com.platform.social.SocialAgent;

public class LoginWithTypeTask implements Runnable {
    public LoginWithTypeTask(SocialAgentManager socialAgentManager, int i, int i2) {
        this.agentType = i;
        this.loginType = i2;
    }

    public final int agentType;
    public final int loginType;

    @Override
    public void run() {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.loginWithType(this.loginType, new LoginWithTypeCallback(this));
        }
    }
}
