package com.ralvario.axljzgdistribution.bean;

/**
 * The outcome of an api call; the clients only construct it.
 */
public class ActionResult {
}
