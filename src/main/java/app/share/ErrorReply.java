/*
 * Runnable that sends one error back through a ChannelResult, chosen by kind: kind 0 reports a
 * failed share-file write, and any other kind maps a scanner exception to an error code. The
 * constructor called sets kind, since both take the same two types in opposite order.
 */
package app.share;

import channel.ChannelResult;

import scanning.AlreadyStarted;
import scanning.CameraError;
import scanning.NoCamera;

/**
 * kind 0：分享文件暂存失败；kind 1：扫描器错误，按异常类型回报错误码。
 */
public final class ErrorReply implements Runnable {
    public ErrorReply(ChannelResult result, Exception error) {
        this.kind = 0;
        this.result = result;
        this.error = error;
    }

    public ErrorReply(Exception error, ChannelResult result) {
        this.kind = 1;
        this.error = error;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
            Exception e = this.error; ChannelResult r = this.result;
                // A missing exception message falls back to a fixed text, so this reply never
                // carries a null message.
                String message = e.getMessage();
                if (message == null) {
                    message = "failed to stage share file";
                }
                r.error("write_failed", message, null);
                break;
        }
            default: {
                Exception error = this.error;
                ChannelResult replyCallback = this.result;
                // The instanceof checks run in order and also match subclasses; any other
                // exception type gets the generic code.
                if (error instanceof AlreadyStarted) {
                    replyCallback.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                } else if (error instanceof CameraError) {
                    replyCallback.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                } else if (error instanceof NoCamera) {
                    replyCallback.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                } else {
                    replyCallback.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                }
                break;
            }
        }
    }

    public final int kind;
    public final Exception error;
    public final ChannelResult result;
}
