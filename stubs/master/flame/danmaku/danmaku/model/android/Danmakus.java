/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), a danmaku renderer that no registry
 * serves: only the types and members that DanmakuManager calls.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * A set of comments.
 */
public class Danmakus extends ArrayList<BaseDanmaku> {
}
