package photo.effecttech.photoblend.photoblender.StickerView;

/**
 * One overlay entry: the asset path ("overlay/name") the overlay list shows.
 */
public class EmojiObject {
    public String emoji_path;
}
