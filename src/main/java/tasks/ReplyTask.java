/*
 * Sends one of two error replies when run. Kind 17 reports "file_too_large" with the value's
 * string form. Any other kind is treated as a read failure and requires an Exception value.
 */
package tasks;

import channel.ChannelResult;

/**
 * Error reply of a document read, posted to the main thread. Kind 17: the file is larger than the
 * limit (value is its DocumentMeta); kind 18: the read failed (value is the exception).
 */
public final class ReplyTask implements Runnable {
    public final int kind;
    public final ChannelResult result;
    public final Object value;

    public ReplyTask(int kind, ChannelResult result, Object value) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17:
                result.error("file_too_large", "file too large: " + value, null);
                break;
            default: {
                // An exception without a message still gives a readable reason through the
                // fallback text.
                String message = ((Exception) value).getMessage();
                result.error("read_failed", message != null ? message : "failed to read document", null);
                break;
            }
        }
    }
}
