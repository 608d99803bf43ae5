/*
 * Generic RecyclerView adapter that lays out an optional header row, the data rows and an optional
 * bottom row, and swaps the data rows for a single empty or network-error row. getItemCount does
 * more than count: it sets isEmpty and isNetError from the list (null means network error, empty
 * means empty), and getItemViewType, getItem and onBindViewHolder then read those flags.
 * Subclasses supply the data rows' holders and binding, while refresh, appendItem, addItem and
 * remove change the list and redraw everything.
 */
package com.evrilin.student.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilin.student.R;
import com.evrilin.student.utils.DeviceUtil;

import java.util.ArrayList;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mcontext;

    protected boolean isNetError;

    protected boolean isEmpty;

    protected ArrayList<T> mList;

    /**
     * Only positions below this value minus one run the enter animation.
     */
    protected int ANIMATED_ITEMS_COUNT;

    /**
     * Highest position already animated; -1 means none, so every position can animate again after
     * updateList.
     */
    protected int lastAnimatedPosition = -1;

    /**
     * Negative ids keep these rows apart from type 0, which data rows get from the superclass.
     */
    public final int VIEWTYPE_EMPTY = -1;//空数据
    public final int VIEWTYPE_NETERROR = -2;//网络错误
    public final int VIEWTYPE_HEADER = -3;
    public final int VIEWTYPE_BOTTOM = -4;

    protected boolean isAnim;//是否需要列表项动画

    private int emptyLayoutId = R.layout.common_empty_list;
    private int netErrorLayoutId = R.layout.common_net_error;

    protected OnRecyclerViewListener onRecyclerViewListener;


    /**
     * Zero or less means no header, because hasHeaderView tests for a positive id.
     */
    private int headerViewId;

    private int emptyImgResId ;

    private int bottomViewId;
    private BindHeadBottomCallback  bindHeaderCallback ;
    private BindHeadBottomCallback  bindBottomCallback ;

    /**
     * Set once the header has been bound; setHasBindHeader(false) lets the header bind again.
     */
    private boolean hasBindHeader = false ;
    private String emptyNotice;

    protected boolean firstLoad = false;// 初次创建时无数据，则在刷新前不显示任何项



    //调整表情的距离
    private int emptyImgTopMargin= 0;

    public BaseRecyclerViewAdapter(Context mcontext, ArrayList<T> mList) {
        this.mList = mList;
        this.mcontext = mcontext;
        // A null or empty starting list hides every row, including the empty row, until refresh,
        // appendItem or addItem clears firstLoad.
        if(null == mList || mList.size() == 0) {
            firstLoad = true;
        }
        emptyNotice =mcontext.getResources().getString(R.string.default_empty_data);

    }

    /**
     * firstLoad stays false with this constructor, so an empty starting list shows the empty row
     * at once.
     */
    public BaseRecyclerViewAdapter(Context mcontext, ArrayList<T> mList, boolean isAnim) {
        this.mList = mList;
        this.mcontext = mcontext;
        this.isAnim = isAnim;
        emptyNotice = mcontext.getResources().getString(R.string.default_empty_data);
    }

    public void setIsAnim(boolean isAnim){
        this.isAnim = isAnim;
    }

    public void setEmptyAndErrorLayoutId(int emptyId , int errorId){
        emptyLayoutId = emptyId;
        netErrorLayoutId = errorId;
    }

    public void setEmptyNotice(String emptyNotice) {
        this.emptyNotice = emptyNotice;
    }


    public void setEmptyNotice(String emptyNotice , int emptyImgResId) {
        this.emptyNotice = emptyNotice;
        this.emptyImgResId = emptyImgResId;
    }

    /**
     * The value is in dp and is applied as the empty row's top padding when it is bound.
     */
    public void setEmptyTopMargin(int marginDp){
        this.emptyImgTopMargin = marginDp;
    }

    public void setHasBindHeader(boolean hasBindHeader){

        this.hasBindHeader = hasBindHeader;

    }

    public void setHeaderView(int headerViewId,BindHeadBottomCallback bindHeaderCallback){
        this.headerViewId = headerViewId;
        this.bindHeaderCallback = bindHeaderCallback;
    }

    public boolean hasHeaderView(){
        return headerViewId > 0 ;
    }

    public void setBottomView(int bottomViewId,BindHeadBottomCallback bindBottomCallback){
        this.bottomViewId = bottomViewId;
        this.bindBottomCallback = bindBottomCallback;
    }

    public boolean hasBottomView(){
        return bottomViewId > 0 ;
    }

    public void removeBottomView(){
        // -1 fails the positive-id test in hasBottomView, so the bottom row disappears on the next
        // redraw.
        bottomViewId = -1 ;
        notifyDataSetChanged();
    }

    public class HeaderBottomViewHolder extends RecyclerView.ViewHolder {
        public HeaderBottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public void setData(ArrayList<T> list){
        this.mList = list;
    }

    /**
     * Maps an adapter position to a list item. With a header, position 3 maps to mList index 2;
     * without one, the bottom row sits at position mList.size() and yields null.
     */
    public T getItem(int position) {
        if (isEmpty || isNetError) {
            return null;
        }
        if (mList == null){
            return null;
        }
        if (hasHeaderView()){
            return mList.get(position - 1);
        }else {
            if ( hasBottomView() && position == mList.size()){
                return null;
            }else {
                return mList.get(position);
            }
        }
    }

    /**
     * Returns null in the empty or error state, read from the flags set by the latest
     * getItemCount.
     */
    public T getLastItem() {
        if (isEmpty || isNetError) {
            return null;
        }
        if (mList == null){
            return null;
        }
        return mList.get(mList.size() - 1);
    }


    @Override
    public int getItemViewType(int position) {

        // 如果有Header和bottom
        if (position == 0){
            if (hasHeaderView()){
                return VIEWTYPE_HEADER ;
            } else if (isNetError){
                return VIEWTYPE_NETERROR ;
            } else if (isEmpty){
                return VIEWTYPE_EMPTY;
            }

        }

        if (position == 1){
            if (hasHeaderView()){
                if (isNetError){
                    return VIEWTYPE_NETERROR ;
                } else if (isEmpty){
                    return VIEWTYPE_EMPTY;
                }
            }else {
                if (hasBottomView()){
                    // Without a header, the bottom row follows either a status row or the single
                    // item at position 0, so it lands at position 1.
                    if (isNetError || isEmpty || mList.size() == 1){
                        return VIEWTYPE_BOTTOM;
                    }
                }
            }
        }

        if (position == 2){
            // With a header, the status row takes position 1, which pushes the bottom row to 2.
            if (hasHeaderView() && hasBottomView()){
                if (isNetError || isEmpty){
                    return VIEWTYPE_BOTTOM;
                }
            }
        }


        if (hasBottomView() && position == mList.size() + (hasHeaderView() ? 1 : 0)){
            return VIEWTYPE_BOTTOM ;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (VIEWTYPE_NETERROR == viewType  && netErrorLayoutId > 0){

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(netErrorLayoutId, viewGroup, false);
            return new NetErrorViewHolder(itemView);

        }else if (VIEWTYPE_EMPTY == viewType && emptyLayoutId > 0){

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(emptyLayoutId, viewGroup, false);
            return new EmptyViewHolder(itemView);

        }else if (VIEWTYPE_HEADER == viewType ){

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(headerViewId, viewGroup, false);
            return new HeaderBottomViewHolder(itemView);

        }else if (VIEWTYPE_BOTTOM == viewType){
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(bottomViewId, viewGroup, false);
            return new HeaderBottomViewHolder(itemView);
        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,  final int position) {

        if (getItemViewType(position) == VIEWTYPE_HEADER){
            // The header is bound only once until hasBindHeader is reset, while the bottom row
            // below is rebound every time it shows.
            if (null != bindHeaderCallback && !hasBindHeader){
                bindHeaderCallback.bindHeaderBottom(viewHolder);
                hasBindHeader = true;
            }
            return;
        }

        if (getItemViewType(position) == VIEWTYPE_BOTTOM){
            if (null != bindBottomCallback){
                bindBottomCallback.bindHeaderBottom(viewHolder);
            }
            return;
        }

        if (isEmpty) {
            // Only reached while the empty row is shown, so the holder was built as an
            // EmptyViewHolder.
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
            if (!TextUtils.isEmpty(emptyNotice) && null != emptyViewHolder.tv_notice){
                emptyViewHolder.tv_notice.setText(emptyNotice);
            }
            if (emptyImgResId > 0 && null != emptyViewHolder.img){
                emptyViewHolder.img.setImageResource(emptyImgResId);
            }
            if (emptyImgTopMargin > 0){
                emptyViewHolder.itemView.setPadding(emptyViewHolder.itemView.getPaddingLeft() , DeviceUtil.dp2px(mcontext , emptyImgTopMargin), emptyViewHolder.itemView.getPaddingRight(),emptyViewHolder.itemView.getPaddingBottom());
            }
        } else {
            if (isNetError) {
                //如果有网络错误，则不做任何设置
            } else {

                if (isAnim){
                    runEnterAnimation(viewHolder.itemView,position);
                }

                //子类覆盖此方法，进行具体的控件设置
                if (onRecyclerViewListener != null) {
                    // position is captured at bind time, so the listener reports the position from
                    // the last bind.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRecyclerViewListener.onItemClick(v , position);
                        }
                    });
                }
                if (onRecyclerViewListener != null) {
                    viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onRecyclerViewListener != null) {
                                return onRecyclerViewListener.onItemLongClick(v , position) ;
                            }
                            return false ;
                        }
                    });
                }
            }
        }
    }

    public void updateList(){
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // Returning 0 before the first load hides even the header and bottom rows.
        if (firstLoad){
            return 0;
        }

        int count = 0 ;
        if (hasHeaderView()){
            count++;
        }

        if (hasBottomView()){
            count++ ;
        }

        // A null list counts as a network error, but it only adds a row if an error layout is set.
        if (null == mList) {
            isEmpty = false;

            if (netErrorLayoutId > 0) {
                isNetError = true;
                count++ ;
            } else {
                isNetError = false;
            }

        } else {
            if (mList.size() == 0) {
                isNetError = false;
                if (emptyLayoutId > 0) {
                    isEmpty = true;
                    count++ ;
                } else {
                    isEmpty = false;
                }
            } else {
                isNetError = false;
                isEmpty = false;
                // Example: a header, a bottom row and four items give 1 + 1 + 4 = 6 rows.
                count = count + mList.size() ;
            }
        }

        return count;
    }

    /**
     * Holder for the empty row; its notice text and image are found by fixed ids and stay null
     * when the layout lacks them.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public TextView tv_notice;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tv_notice=itemView.findViewById(R.id.tv_notice);
            img = itemView.findViewById(R.id.img);
        }
    }

    public class NetErrorViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public NetErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Click callbacks for data rows; position is the adapter position, so it counts any header.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View v,int position);
        boolean onItemLongClick(View v,int position);
    }

    /**
     * Receives the header or bottom holder so the caller can fill that row's views.
     */
    public interface BindHeadBottomCallback {
        void bindHeaderBottom(RecyclerView.ViewHolder holder);
    }


    //-----------------------------列表动画------------------------------------------------//




    private void runEnterAnimation(View view, int position) {

        // Positions at or beyond ANIMATED_ITEMS_COUNT - 1 are skipped; with a count of 5,
        // positions 0 to 3 may animate.
        if(position >= ANIMATED_ITEMS_COUNT - 1){
            return;
        }

        // Each position animates only once, until updateList resets the counter to -1. Position 3
        // slides up from one screen height below after 300 ms and lasts 700 ms.
        if (position > this.lastAnimatedPosition) {
            this.lastAnimatedPosition = position;
            view.setTranslationY(DeviceUtil.getScreenHeight(mcontext));
            view.animate()
                    .translationY(0)
                    .setStartDelay(position * 100)
                    .setInterpolator(new DecelerateInterpolator(3.f))
                    .setDuration(700)
                    .start();
        }
    }

    /**
     * Replaces the list, or appends to it when isLoadMore is true. Passing null sets the list to
     * null, which getItemCount reads as a network error. A load-more page with no items on a
     * non-empty list shows a no-more-data toast; after a plain refresh the list has just been
     * cleared, so no toast appears.
     */
    public void refresh(ArrayList<T> datas, boolean isLoadMore) {
        firstLoad = false;
        if(!isLoadMore && null != mList)
            mList.clear();

        if(null != datas){
            if(mList == null){
                mList=new ArrayList<>();
            }
            if (mList.size() > 0 && datas.size() == 0){
                Toast.makeText(mcontext,R.string.no_more_data,Toast.LENGTH_SHORT).show();
            }
            mList.addAll(datas);
        }else{
            mList = null;
        }

        notifyDataSetChanged();
    }

    public void appendItem(T dataItem) {
        firstLoad = false;
        if(null == mList)
            mList=new ArrayList<T>();
        mList.add(dataItem);
        notifyDataSetChanged();
    }

    public  void  addItem(T dataItem, int pos){
        firstLoad = false;
        if(mList == null){
            mList=new ArrayList<T>();
        }
        mList.add(pos,dataItem);
        notifyDataSetChanged();
    }


    /**
     * Redraws the last adapter row, which is the bottom row when one is set.
     */
    public void refreshBottom(){
        if (getItemCount() > 0 ){
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void refresh(ArrayList<T> datas) {
        refresh(datas,false);
    }

    public void remove(T dataItem) {
        if (mList.remove(dataItem)){
            notifyDataSetChanged();
        }
    }

    /**
     * position indexes the list itself rather than the adapter, so a caller with a header shown
     * must subtract one; out-of-range indexes are ignored.
     */
    public void remove(int position){
        if(position < 0 || position >= mList.size())
            return;
        if(null != mList.remove(position)){
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list field, so direct changes show only after a notify call such
     * as updateList.
     */
    public ArrayList<T> getData() {
        return mList;
    }


}
