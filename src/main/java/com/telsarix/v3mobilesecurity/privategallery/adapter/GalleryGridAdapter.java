/*
 * Binds a list of PGalleryModel entries to the cells of a BaseAdapter-backed grid. Each thumbnail
 * is loaded with Glide, and overlay icons are switched on or off for video, type code, selection
 * and checked state. getView inflates a cell once, stores a GalleryViewHolder in its tag and
 * attaches click, long-click and check-button listeners. Those listeners read the holder's
 * position, which every bind rewrites, so a recycled cell reports its current item. The list is
 * held by reference and changed in place by the check and clear methods. showType and
 * selectionMode are read on each bind, so changes appear only after the grid rebinds its cells.
 */
package com.telsarix.v3mobilesecurity.privategallery.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.telsarix.v3mobilesecurity.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import listener.GridActionListener;

import model2.PGalleryModel;

import java.util.List;

/**
 *  Info: 개인 보호 접근 시 grid 형태로 보여주는 어댑터
 * */
public class GalleryGridAdapter extends BaseAdapter {

    private List<PGalleryModel> items;

    private Context context;

    /**
     * Receives tap, long-press and check-button events; the click handlers call it without a null
     * check, so setItemListener has to run before the first cell is touched.
     */
    private GridActionListener itemListener = null;
    /**
     * Built once in the constructor and applied to every thumbnail request, so all cells share one
     * placeholder, one error image and one decode size.
     */
    private final RequestOptions requestOptions;
    /**
     * Selects how getView loads thumbnails and which path getItemPath returns: 0 and 4 hand the
     * model to Glide, 3 also shows a type icon, and any other value loads the original path.
     */
    private int showType = 0;
    /**
     * When true, every cell shows the check button and check box in place of the selected icon.
     */
    private boolean selectionMode = false;

    public GalleryGridAdapter(Context context, List<PGalleryModel> items){
        this.context = context;
        this.items = items;

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point with the display's width and height in pixels; only the width is
        // used below.
        display.getSize(size);

        // requestOption 초기화
        int size16F = (size.x/3)/2;
        // size16F is a sixth of the display width: on a 1080-pixel-wide screen, 1080/3 = 360 and
        // 360/2 = 180, so thumbnails decode at 180 by 180 pixels; the placeholder colour shows
        // until a request completes.
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.thumbnailPlaceholder));
        requestOptions = new RequestOptions()
                .placeholder(colorDrawable)
                .error(R.drawable.imageError)
                .override(size16F);
    }

    /* ---------------------------------------------------------------------------- */
    /*                            Member Function : Click                           */
    /* ---------------------------------------------------------------------------- */

    /* ---------------------------------
     *  grid item 선택
     * ---------------------------------*/
    private void onItemClick(GalleryViewHolder viewHolder, View view){
        // viewHolder.position is the position last bound to this cell, so a recycled cell reports
        // its current item rather than the one it was created for.
        itemListener.onItemTap(viewHolder.position);
    }

    /* ---------------------------------
     *  grid item 롱클릭 선택
     * ---------------------------------*/
    private boolean onItemLongClick(GalleryViewHolder viewHolder, View view){
        itemListener.onItemLongPress(viewHolder.position);
        // Returning true consumes the long press, so the thumbnail's click listener does not also
        // fire.
        return true;
    }

    /* ---------------------------------
     *  grid 선택된 item 확인 선택
     * ---------------------------------*/
    private void onCheckClick(GalleryViewHolder viewHolder, View view){
        // Reached from the check button, which is visible only in selection mode.
        itemListener.onItemOpen(viewHolder.position);
    }

    /* ---------------------------------
     *  타입 아이콘 설정
     * ---------------------------------*/
    private void setTypeIcon(PGalleryModel model, ImageView iconView){
        // Only codes 100, 101 and 102 have icons; any other value leaves the view's existing image
        // in place.
        switch (model.getImageScanRegex()){
            case 100:
                iconView.setImageResource(R.drawable.icScanType100);
                break;
            case 101:
                iconView.setImageResource(R.drawable.icScanType101);
                break;
            case 102:
                iconView.setImageResource(R.drawable.icScanType102);
                break;
        }
    }

    /* ---------------------------------------------------------------------------- */
    /*                          Member Function : Override                          */
    /* ---------------------------------------------------------------------------- */

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PGalleryModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports -1, so the adapter offers no per-item ids.
        return -1;
    }

    /* ---------------------------------
     *  뷰 홀더 설정
     * ---------------------------------*/
    private static class GalleryViewHolder{

        ImageView thumbnailView;
        ImageView badgeView;
        ImageView checkView;
        ImageView favoriteView;
        ImageView lockView;
        ImageView selectIcon;
        ImageView typeIcon;
        View favoriteContainer;
        /**
         * Rewritten on every bind; the listeners attached at inflation read it when they fire.
         */
        int position = 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GalleryViewHolder viewHolder;
        View currentView;
        // A null convertView means there is no cell to recycle, so a new one is inflated and its
        // listeners are attached once; a recycled cell keeps both its listeners and its holder.
        if (convertView == null) {
            viewHolder = new GalleryViewHolder();
            currentView = LayoutInflater.from(context).inflate(R.layout.galleryGridItem, parent, false);
            // lambda 에서 사용할 holder
            final GalleryViewHolder clickHolder = viewHolder;

            // thumb nail
            viewHolder.thumbnailView = currentView.findViewById(R.id.gridThumbnail);
            // The listeners close over clickHolder rather than the position argument, because a
            // recycled cell later shows other positions.
            viewHolder.thumbnailView.setOnClickListener((View view) -> {

                onItemClick(clickHolder, view);
            });
            viewHolder.thumbnailView.setOnLongClickListener((View view) -> {
                return onItemLongClick(clickHolder, view);
            });

            // 동영상 표시
            viewHolder.badgeView = currentView.findViewById(R.id.gridVideoBadge);
            // favoriteView is bound to the check box view and lockView to the checked mark; their
            // images and visibility follow selectionMode and getChecked further down.
            viewHolder.favoriteView = currentView.findViewById(R.id.gridCheckBox);

            // checkbox (0 visible, 4 invisible)
            viewHolder.lockView = currentView.findViewById(R.id.gridCheckedMark);
            viewHolder.checkView = currentView.findViewById(R.id.gridCheckButton);
            viewHolder.checkView.setOnClickListener(view -> onCheckClick(clickHolder, view));

            // type icon, select 0 visible, none 4 invisible
            viewHolder.selectIcon = currentView.findViewById(R.id.gridSelectIcon);
            viewHolder.typeIcon = currentView.findViewById(R.id.gridTypeIcon);

            viewHolder.favoriteContainer = currentView.findViewById(R.id.gridCheckedCover);


            // The tag carries the holder to later getView calls that recycle this cell.
            currentView.setTag(viewHolder);

        } else {
            currentView = convertView;
            viewHolder = (GalleryViewHolder) currentView.getTag();
        }


        // The position is stored before the range check, so the listeners always see the newest
        // requested position, even when the check below returns the cell unbound.
        viewHolder.position = position;
        // 목록 길이를 벗어난 position 접근 예외처리
        if(items.size() <= position)  return currentView;

        PGalleryModel item = items.get(position);


        // thumb nail 처리, type icon 추가
        switch (showType){
            // Show types 0 and 4 hand the model object itself to Glide; the thumbnail request at
            // sizeMultiplier 0.1 decodes a preview at a tenth of the target size (about 18 pixels
            // in the 180-pixel example), which shows until the full thumbnail arrives.
            case 0:
            case 4:
                // Videos (file type 1) load without the OutOfMemoryError guard that other files
                // get.
                if(item.getFileType() == 1){
                    Glide.with(context)
                            .load(item)
                            .thumbnail(Glide.with(context).load(item).sizeMultiplier(0.1f))
                            .apply(requestOptions)
                            .into(viewHolder.thumbnailView);
                }
                else{
                    try {
                        Glide.with(context)
                                .load(item)
                                .thumbnail(Glide.with(context).load(item).sizeMultiplier(0.1f))
                                .apply(requestOptions)
                                .into(viewHolder.thumbnailView);
                    } catch (OutOfMemoryError outOfMemoryError){
                        // If memory runs out while the request is set up, the cell shows the error
                        // drawable instead of crashing.
                        viewHolder.thumbnailView.setImageResource(R.drawable.imageError);
                    }
                }
                break;

            // Type 3 shows the type icon for any nonzero scan code, then continues into the
            // default loading.
            case 3:
                // The else branch sets INVISIBLE because a recycled cell may still show the icon
                // from an earlier item.
                if(item.getImageScanRegex() != 0){

                    viewHolder.typeIcon.setVisibility(View.VISIBLE);
                    setTypeIcon(item, viewHolder.typeIcon);

                } else viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                // fall through
            default:
                // The default path passes the model for videos but the original path string for
                // other files.
                if(item.getFileType() == 1){
                    // request
                    Glide.with(context).load(item)
                            .thumbnail( Glide.with(context)
                                    .load(item)
                                    .sizeMultiplier(0.1f)
                            )
                            .apply(requestOptions)
                            .into(viewHolder.thumbnailView);
                } else {
                    try {
                        // request
                        Glide.with(context)
                                .load(item.getOriPath())
                                .thumbnail(Glide.with(context)
                                        .load(item.getOriPath())
                                        .sizeMultiplier(0.1f)
                                )
                                .apply(requestOptions)
                                .into(viewHolder.thumbnailView);
                    } catch (OutOfMemoryError outOfMemoryError){
                        viewHolder.thumbnailView.setImageResource(R.drawable.imageError);
                    }
                }
                break;
        }

        // 선택 (0 visible, 4 invisible)
        if(selectionMode){ // 선택 모드
            // 체크 표시
            viewHolder.checkView.setVisibility(View.VISIBLE);
            // In selection mode the selected icon is hidden and the check controls take its place.
            viewHolder.favoriteView.setVisibility(View.VISIBLE);
            viewHolder.selectIcon.setVisibility(View.INVISIBLE);
        } else{ // 체크 숨김
            viewHolder.checkView.setVisibility(View.INVISIBLE);
            viewHolder.favoriteView.setVisibility(View.INVISIBLE);
            // restoreSelected is set only for show type 3; in other types the icon keeps whatever
            // image it already has.
            if(item.getSelected()){ // select icon 유무
                if(showType == 3)
                    viewHolder.selectIcon.setImageResource(R.drawable.restoreSelected);
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
            }
            else viewHolder.selectIcon.setVisibility(View.INVISIBLE);
        }

        // 동영상 표시 추가
        if(item.getFileType() != 1)
            viewHolder.badgeView.setVisibility(View.INVISIBLE);
        else viewHolder.badgeView.setVisibility(View.VISIBLE);

        // 체크 여부 표시
        if(item.getChecked()){
            // Both branches set every overlay explicitly, so a recycled cell never keeps the
            // checked state of its previous item.
            viewHolder.favoriteView.setImageResource(R.drawable.checkOn);
            viewHolder.lockView.setVisibility(View.VISIBLE);

            viewHolder.favoriteContainer.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.favoriteView.setImageResource(R.drawable.checkOff);
            viewHolder.lockView.setVisibility(View.INVISIBLE);

            viewHolder.favoriteContainer.setVisibility(View.INVISIBLE);
        }

        return currentView;
    }

    /* ---------------------------------------------------------------------------- */
    /*                               Member Function                                */
    /* ---------------------------------------------------------------------------- */

    public void clear(){
        // The caller's list is emptied as well, since it is the same object; the grid updates only
        // after notifyDataSetChanged.
        items.clear();
    }

    /* ---------------------------------
     *  grid item 체크 여부 설정
     * ---------------------------------*/
    public void setChecked(int position, boolean check){
        // There is no range check here; a position outside the list throws
        // IndexOutOfBoundsException from List.get, and isChecked behaves the same way.
        items.get(position).setChecked(check);
    }

    /* ---------------------------------
     *  grid item 의 체크 여부 반환
     * ---------------------------------*/
    public boolean isChecked(int position){
        return items.get(position).getChecked();
    }

    /* ---------------------------------
     *  grid 의 모든 item 의 체크 여부 설정
     * ---------------------------------*/
    public void setAllChecked(boolean check){
        // Sets the flag on every model; cells show the change only after they rebind.
        for(PGalleryModel model : items){
            model.setChecked(check);
        }
    }

    /* ---------------------------------
     *  grid item 의 경로 반환
     * ---------------------------------*/
    public String getItemPath(int position){
        // Show type 0 returns getPgOriPath; every other type, 4 included, returns getOriPath.
        if(showType != 0)
            return items.get(position).getOriPath();
        else
            return items.get(position).getPgOriPath();
    }

    /* ---------------------------------
     *  grid item 의 시간 반환
     * ---------------------------------*/
    public long getItemTime(int position) {
        // Positions past the end give 0: with 5 items, position 5 passes the test 4 < 5 and
        // returns 0, while position 4 reads the item.
        if(items.size() -1 < position) return 0;
        return items.get(position).getScanTime();
    }

    /* ---------------------------------
     *  grid show type 설정
     * ---------------------------------*/
    public void setShowType(int type) { showType = type;}

    /* ---------------------------------
     *  listener 설정(콜백 등록)
     * ---------------------------------*/
    public void setItemListener(GridActionListener listener){
        this.itemListener = listener;
    }

    /* ---------------------------------
     *  grid 선택 시 모드 설정
     * ---------------------------------*/
    public void setSelectionMode(boolean isSelectionMode){ selectionMode = isSelectionMode; }

}
