/*
 * Supplies ViewPager pages, one inflated layout per PGalleryModel, and picks a viewer by content.
 * Videos get a Glide-decoded bitmap frame and a play button, and GIFs animate in a plain
 * ImageView. Other images stream through SubsamplingScaleImageView and fall back to a Glide bitmap
 * if that fails. Each Glide target is stored in targets under its page view and cleared in
 * destroyItem, so a load stops when its page leaves. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every live page. Taps and the play button are forwarded to a
 * PageActionListener, which must be registered before the pages are touched.
 */
package com.telsarix.v3mobilesecurity.privategallery.adapter;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.privategallery.PrivateGalleryUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import decoder.GalleryBitmapDecoder;
import decoder.GalleryRegionDecoder;

import listener.PageActionListener;

import model2.PGalleryModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

/**
 *  Info: 개인 보호 접근 시 content를 보여주는 view 형태의 어댑터
 * */
public class GalleryPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so clear and setChecked change the caller's list.
     */
    private List<PGalleryModel> items;

    private PageActionListener pageListener = null;

    /**
     * Maps a page's root view to its pending Glide target; that view is also the object
     * instantiateItem returns, which lets destroyItem look the target up by the object it is
     * given.
     */
    private final Map<View, CustomTarget<?>> targets = new HashMap<>();

    /**
     * dontAnimate skips Glide's transition and error supplies the fallback image; the same options
     * apply to every request in this adapter.
     */
    private RequestOptions requestOptions;
    /**
     * Chooses the decoders and path source in instantiateItem and the path that getItemPath
     * returns; 0 and 4 share one branch, and any other value takes the other.
     */
    private int showType = 0;

    public GalleryPagerAdapter(Context context, List<PGalleryModel> items) {
        // 준비 (layout inflate)
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // requestOption 초기화
        requestOptions = new RequestOptions()
                .dontAnimate()
                .error(R.drawable.imageError);
    }

    /* ---------------------------------------------------------------------------- */
    /*                            Member Function : Private                         */
    /* ---------------------------------------------------------------------------- */

    /* ---------------------------------
     *  gif 체크 함수
     * ---------------------------------*/
    private boolean isGif(PGalleryModel model){
        // The original path's extension is checked first; when that path is null or empty, a
        // display name is resolved from the extra field parsed as a Uri. The match ignores case,
        // so IMG.GIF counts, and a missing or empty name gives false.
        String file = model.getOriPath();
        if(file == null || file.isEmpty()){
            file = model.getExtra();
            if(file != null) {
                file = PrivateGalleryUtils.getDocumentName(this.context, Uri.parse(file));
                if(file != null && !file.isEmpty())
                    return file.toLowerCase(Locale.getDefault()).endsWith(".gif");
            }
        }
        else return file.toLowerCase(Locale.getDefault()).endsWith(".gif");
        return false;
    }


    /* ---------------------------------------------------------------------------- */
    /*                            Member Function : Click                           */
    /* ---------------------------------------------------------------------------- */

    /* ---------------------------------
     *  image 선택
     * ---------------------------------*/
    private void onContentClick(View view){
        // Reached from a tap on the zoomable view of any page; pageListener must already be set.
        pageListener.toggleActionBar();
    }

    /* ---------------------------------
     *  video play 버튼 선택
     * ---------------------------------*/
    private void onContentLongClick(View view){
        // Wired to the play button's click on video pages and forwarded as onPlayClick.
        pageListener.onPlayClick();
    }


    /* ---------------------------------------------------------------------------- */
    /*                          Member Function : Override                          */
    /* ---------------------------------------------------------------------------- */

    /* ---------------------------------
     *  view 를 삭제
     * ---------------------------------*/
    @Override
    public void destroyItem(ViewGroup container, int position, @NotNull Object object) {
        // Removing the target from the map and clearing it cancels any load still running, so a
        // late result cannot reach a view that has left the pager.
        container.removeView((View) object);
        CustomTarget<?> target = targets.remove(object);
        if (target != null) Glide.with(context).clear(target);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(@NotNull Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // destroys and re-instantiates all live pages instead of rebinding them.
        return POSITION_NONE;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, final int position) {
        // PagerAdapter expects instantiateItem to add the page to the container itself; the
        // returned view also serves as the page key.
        View view = inflater.inflate(R.layout.galleryPagerItem, container, false);
        container.addView(view);

        // 초기화
        final ProgressBar progressBar = view.findViewById(R.id.pagerProgress);
        final SubsamplingScaleImageView imageView = view.findViewById(R.id.pagerImage);
        final ImageView gifView = view.findViewById(R.id.pagerGif);

        // item 객체 생성
        view.setTag(position);
        final PGalleryModel item = items.get(position);
         // Taps on the zoomable view toggle the action bar whatever the content type.
         imageView.setOnClickListener(this::onContentClick);

        /* image type 별 설정 */
        if (1 == item.getFileType()){

            // video type
            ImageView btnPlay = view.findViewById(R.id.pagerPlay);
            // Videos show the play button and load a single frame as a bitmap into the zoomable
            // view.
            btnPlay.setOnClickListener(this::onContentLongClick);
            btnPlay.setVisibility(View.VISIBLE);

            // image loading
            targets.put(view, Glide.with(context)
                    .asBitmap()
                    .load(item)
                    .apply(requestOptions)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(
                                @NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition
                        ) {

                            // The progress bar is hidden on both success and failure, so it never
                            // keeps spinning after the request ends.
                            progressBar.setVisibility(View.INVISIBLE);
                            imageView.setImage(ImageSource.bitmap(resource));
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            progressBar.setVisibility(View.INVISIBLE);
                            // On failure the zoomable view shows the error drawable as its image.
                            imageView.setImage(ImageSource.resource(R.drawable.imageError));
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) { }
                    }));
        } else if (isGif(item)) {
            // image loading
            targets.put(view, Glide.with(context)
                    .asGif()
                    .load(item)
                    .apply(requestOptions)
                    .into(new CustomTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(
                                @NonNull GifDrawable resource,
                                @Nullable Transition<? super GifDrawable> transition
                        ) {
                            progressBar.setVisibility(View.INVISIBLE);
                            gifView.setImageDrawable(resource);
                            // A GifDrawable delivered to a custom target does not animate by
                            // itself, so start is called once it is attached.
                            resource.start();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            progressBar.setVisibility(View.INVISIBLE);
                            gifView.setImageResource(R.drawable.imageError);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) { }
                    }));
        } else {
            // Passes 120 dpi as the minimum tile density the view uses when choosing a tile
            // resolution.
            imageView.setMinimumTileDpi(120);
            // image loading
            imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {
                    // onReady and onImageLoaded both hide the progress bar; whichever fires second
                    // has nothing left to do.
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onImageLoaded() {
                    progressBar.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onPreviewLoadError(Exception e) {

                }

                @Override
                public void onImageLoadError(Exception e) {
                    // The listener is detached first, so further error callbacks on this view
                    // cannot start a second fallback request.
                    imageView.setOnImageEventListener(null);
                    // The fallback loads the model through Glide as a bitmap and records the
                    // target under this page, so destroyItem can cancel it like the other
                    // requests.
                    targets.put(view, Glide.with(context)
                            .asBitmap()
                            .load(item)
                            .apply(requestOptions)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(
                                        @NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition
                                ) {

                                    progressBar.setVisibility(View.INVISIBLE);
                                    imageView.setImage(ImageSource.bitmap(resource));

                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    progressBar.setVisibility(View.INVISIBLE);
                                    imageView.setImage(ImageSource.resource(R.drawable.imageError));
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) { }
                            }));

                }

                @Override
                public void onTileLoadError(Exception e) {

                }

                @Override
                public void onPreviewReleased() {

                }
            });

            switch (showType) {
                case 0:
                case 4:
                    // Show types 0 and 4 rotate by the model's stored degree and decode through
                    // the custom bitmap and region decoder classes, which the view creates when it
                    // decodes.
                    imageView.setOrientation(item.getDegree());
                    imageView.setBitmapDecoderClass(GalleryBitmapDecoder.class);
                    imageView.setRegionDecoderClass(GalleryRegionDecoder.class);
                    imageView.setMaxScale(10.0f);

                    // A non-empty getPgOriPath is opened as a file Uri; otherwise getPgOriUri is
                    // parsed and used as the source.
                    if(item.getPgOriPath() != null && !item.getPgOriPath().isEmpty()) {
                        imageView.setImage(
                                ImageSource.uri(
                                        Uri.fromFile(new File(item.getPgOriPath()))
                                )
                        );
                    }
                    else
                        imageView.setImage(ImageSource.uri(Uri.parse(item.getPgOriUri())));
                    break;

                default:
                    // Other show types take their orientation from the file's EXIF data and load
                    // the original path.
                    imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
                    imageView.setMaxScale(10.0f);
                    imageView.setImage(ImageSource.uri(item.getOriPath()));
                    break;
            }
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        // Each page is keyed by its own root view, matching what instantiateItem returns.
        return view == object;
    }

    /* ---------------------------------------------------------------------------- */
    /*                               Member Function                                */
    /* ---------------------------------------------------------------------------- */

    public void clear(){
        // Empties the shared list; pages change only after notifyDataSetChanged, which
        // POSITION_NONE turns into a full rebuild.
        items.clear();
    }

    /* ---------------------------------
     *  item 이름 반환
     * ---------------------------------*/
    public String getPath(int position){
        // Returns the item's name, or an empty string for a position at or past the end.
        if(items.size() > position)
            return items.get(position).getName();
        else
            return "";
    }

    /* ---------------------------------
     *  image file type 문자열 반환
     * ---------------------------------*/
    public String getTypeLabel(int position) {
        String result = "";
        // An empty list, or any code other than 100, 101 and 102, yields an empty string.
        if(items != null && items.size() > 0){
            int type = items.get(position).getImageScanRegex();
            switch (type){

                case 100:
                    result = context.getString(R.string.scanType100);
                    break;
                case 101:
                    result = context.getString(R.string.scanType101);
                    break;
                case 102:
                    result = context.getString(R.string.scanType102);
                    break;
            }
        }
        return result;
    }

    /* ---------------------------------
     *  viewpager 에서 position 에 해당하는 item 의 경로 반환
     * ---------------------------------*/
    public String getItemPath(int position){
        // Show type 0 returns getPgOriPath; all other types, 4 included, return getOriPath.
        if(showType != 0)
            return items.get(position).getOriPath();
        else
            return items.get(position).getPgOriPath();
    }

    /* ---------------------------------
     *  viewpager 의 조회된 시간
     * ---------------------------------*/
    public long getItemTime(int position) {
        // There is no range check here; a position outside the list throws from List.get, and
        // isChecked behaves the same way.
        return items.get(position).getScanTime();
    }

    public boolean isChecked(int position){
        return items.get(position).getChecked();
    }

    /* ---------------------------------
     *  listener 설정(콜백 등록)
     * ---------------------------------*/
    public void setPageListener(PageActionListener listener) {
        pageListener = listener;
    }

    /* ---------------------------------
     *  viewpager show type 설정
     * ---------------------------------*/
    public void setShowType(int type){
        showType = type;
    }

    /* ---------------------------------
     *  viewpager item 의 체크 여부 설정
     * ---------------------------------*/
    public void setChecked(int position, boolean check){
        // Positions at or past the end are ignored rather than throwing.
        if(items.size() > position) {
            items.get(position).setChecked(check);
        }
    }

}
