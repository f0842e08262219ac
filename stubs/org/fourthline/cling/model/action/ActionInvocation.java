package org.fourthline.cling.model.action;

/**
 * Stand-in for Cling's action invocation, handed to the callbacks; none of its members is read.
 */
public class ActionInvocation {
}
