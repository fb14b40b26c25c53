/*
 * Plain stand-in for the OneAPM monitoring agent (com.blueware.agent): marks a class the agent
 * traces. No monitoring service is reached.
 */
package com.blueware.agent.android.api.v2;

public interface TraceFieldInterface {
}
