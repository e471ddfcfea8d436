// Stand-in for Anko's doAsync (org.jetbrains.anko): runs the block on a new background thread.
package org.jetbrains.anko

fun doAsync(task: () -> Unit) {
    // A new thread is started on each call, whereas Anko's doAsync uses a shared executor and
    // returns a Future.
    Thread { task() }.start()
}
