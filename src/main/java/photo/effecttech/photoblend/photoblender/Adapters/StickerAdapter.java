package photo.effecttech.photoblend.photoblender.Adapters;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of the sticker drawables of the set chosen in the sticker dialog.
 */
public class StickerAdapter extends EffectAdapterWithRecy {

    public StickerAdapter(ArrayList<Integer> list, ImageLoader imageLoader) {
        super(list, imageLoader);
    }
}
