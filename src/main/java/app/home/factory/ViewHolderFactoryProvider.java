/*
 * Maps an integer view type to a freshly built ViewHolderFactory; every call constructs a new
 * instance, so a listener set on one result affects no other. Several types share a factory class,
 * and any unlisted type falls back to the waterfall factory, so the method never returns null.
 */
package app.home.factory;

import com.hd.wallpaper.backgrounds.home.widget.recyclerview.AdViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.BtnHorizontalViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.CompletiveDesignerViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.DesignerHorizontalViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.GridItemViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.OriginalDesignerWallpaperViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.RollBannerViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.SlideBannerViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.TitleViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.WaterfallViewHolder;

public class ViewHolderFactoryProvider {

    /**
     * Example: viewType 12 and viewType 99 both return a WaterfallViewHolderFactory, the first
     * through its case and the second through default.
     */
    public static ViewHolderFactory createFactory(int viewType) {

        ViewHolderFactory viewHolderFactory;
        switch (viewType) {
            // -1 is the only negative type handled and yields the TitleViewHolder factory.
            case -1:
                viewHolderFactory = new TitleViewHolder.TitleViewHolderFactory();
                break;
            // Types 2 and 3 share the BtnHorizontalViewHolder factory.
            case 2:
            case 3:
                viewHolderFactory = new BtnHorizontalViewHolder.BtnHorizontalViewHolderFactory();
                break;
            // 4, 12 and 13 give the waterfall factory, the same class the default branch returns.
            case 4:
            case 12:
            case 13:
                viewHolderFactory = new WaterfallViewHolder.WaterfallViewHolderFactory();
                break;
            case 5:
                viewHolderFactory = new DesignerHorizontalViewHolder.DesignerHorizontalViewHolderFactory();
                break;
            case 6:
                viewHolderFactory = new RollBannerViewHolder.RollBannerFactory();
                break;
            case 7:
                viewHolderFactory = new SlideBannerViewHolder.SlideBannerViewHolderFactory();
                break;

            case 15:
                viewHolderFactory = new CompletiveDesignerViewHolder.CompletiveDesignerViewHolderFactory();
                break;

            // 8, 9 and 10 all build GridItemViewHolder holders, each through its own nested
            // factory class.
            case 8:
                viewHolderFactory = new GridItemViewHolder.TwoColumnGridFactory();
                break;
            case 9:
                viewHolderFactory = new GridItemViewHolder.SquareGridFactory();
                break;
            case 10:
                viewHolderFactory = new GridItemViewHolder.ThreeColumnGridFactory();
                break;

            // Type 100 yields the AdViewHolder factory.
            case 100:
                viewHolderFactory = new AdViewHolder.AdViewHolderFactory();
                break;

            case 11:
                viewHolderFactory = new OriginalDesignerWallpaperViewHolder.OriginalDesignerFactory();
                break;
            // Any other value, negative or large, yields a waterfall factory instead of failing.
            default:
                viewHolderFactory = new WaterfallViewHolder.WaterfallViewHolderFactory();
                break;

        }
        return viewHolderFactory;
    }
}
