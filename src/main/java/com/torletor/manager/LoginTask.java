/*
 * Runnable that looks up the agent of its type in the shared manager and starts that agent's login
 * with a LoginCallback. If the type is unregistered, it does nothing.
 */
package com.torletor.manager;

import com.platform.social.SocialAgent;

public class LoginTask implements Runnable {
    public LoginTask(SocialAgentManager socialAgentManager, int i) {
        this.agentType = i;
    }

    public final int agentType;

    @Override
    public void run() {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
