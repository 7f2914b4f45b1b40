/*
 * Declares one no-argument callback, updateAccountInfo, for implementers to be called through.
 */
package com.ralvario.axljzgdistribution.ui;

public interface INotifyUpdateAccountInfo { void updateAccountInfo(); }
