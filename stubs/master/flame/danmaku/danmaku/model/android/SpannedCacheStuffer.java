/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), a danmaku renderer that no registry
 * serves: only the types and members that DanmakuManager calls.
 */
package master.flame.danmaku.danmaku.model.android;

/**
 * Draws comment text; the stand-in draws nothing.
 */
public class SpannedCacheStuffer {
}
