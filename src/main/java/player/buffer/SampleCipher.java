package player.buffer;

/**
 * Declares no members.
 */
public interface SampleCipher {
}
