/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), a danmaku renderer that no registry
 * serves: only the types and members that DanmakuManager calls.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * Yields the comments that a view starts with.
 */
public abstract class BaseDanmakuParser {

    protected abstract Danmakus parse();
}
