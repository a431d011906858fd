/*
 * Static initialization builds the wake-word and stop or pause phrase list and compiles a pattern
 * for Han characters; the class holds only the NONE constant.
 */
package app.share;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

/**
 * 唤醒词与打断短语清单：
 *   - 开头几项（"小乐"、"xiaole"、"hey hoxi" 等）是唤醒词
 *   - 其余中英文短语是停止 / 暂停类指令
 * 静态初始化时同时编译匹配汉字的正则。
 */
public abstract class InterruptPhrases {

    static {
        CollectionsKt.listOf(new String[]{"小乐", "晓乐", "小喜", "可喜", "xiaole", "hey hoxi", "hi hoxi", "hoxi", "停一下", "先停一下", "停一停", "停下", "别说了", "先别说", "不要说了", "不用说了", "不用念了", "不要念了", "别念了", "等一下", "先等一下", "等一等", "等会儿", "打住", "暂停", "stop talking", "please stop", "hold on", "wait a second", "stop", "pause", "wait"});
        // \p{IsHan} matches one character of the Han script, so "停" matches and "s" does not.
        Intrinsics.checkNotNullExpressionValue(Pattern.compile("\\p{IsHan}"), "compile(...)");
    }

    public static final int NONE = 0;
}
