// Stand-in for AgentWeb (com.just.agentweb): how a link to another app is handled; the stand-in never hands one over.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DISALLOW
    }
}
