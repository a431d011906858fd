// Stand-in for Play services Task: the result of an asynchronous call; SettableTask is the implementation.
package com.google.android.gms.tasks;

/**
 * Empty here, whereas the Play services Task declares isComplete, getResult and the listener
 * methods.
 */
public abstract class Task {
}
