// Stand-in for the NBS (networkbench) monitoring agent: marker interface of traced classes; the
// app calls none of its members.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
