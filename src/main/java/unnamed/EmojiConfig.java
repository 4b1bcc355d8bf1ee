/*
 * Hands its FontProviderState to FontProviderResult as the callback that loads the metadata.
 */
package unnamed;

/** Emoji setup built by DeviceCapabilityUtils.createEmojiConfig from the system font provider. */
public final class EmojiConfig extends FontProviderResult {
    public EmojiConfig(FontProviderState state) {
        super(state);
    }
}
