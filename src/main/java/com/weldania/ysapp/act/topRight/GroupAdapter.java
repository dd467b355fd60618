/*
 * Supplies rows for the top-right popup list, one row per NewTitleItem, each showing the item's
 * title and, when it has one, an icon loaded by URL through Universal Image Loader. Rows are
 * recycled through a ViewHolder kept in the view tag. The icon's visibility is switched by the
 * load outcome, so a reused row is hidden on failure and shown again on success.
 */
package com.weldania.ysapp.act.topRight;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldania.ysapp.R;
import com.weldania.ysapp.operatio.NewTitleItem;
import com.weldania.ysapp.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class GroupAdapter extends BaseAdapter{
    private Context context;
    private List<NewTitleItem> groups;
 
 
    /**
     * Keeps the caller's list reference, so the count and rows follow whatever that list holds
     * when the view refreshes.
     */
    public GroupAdapter(Context context, List<NewTitleItem> groups) {
        this.context = context;
        this.groups = groups;
    }
 
    @Override
    public int getCount() {
        return groups.size();
    }
 
    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable if the list is reordered.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder = null; 
       // A fresh row is inflated only when there is no recycled view. The holder is stored in the
       // tag so later calls skip the findViewById lookups.
       if(convertView==null){  
              convertView= LayoutInflater.from(context).inflate(R.layout.popupwindow_righttop_item,parent, false);  
              viewHolder=new ViewHolder();  
              viewHolder.tv_kind=(TextView)convertView.findViewById(R.id.tv_item_popupwindow);  
              viewHolder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
              
              convertView.setTag(viewHolder);             
        }  
       else{    
              viewHolder=(ViewHolder) convertView.getTag();            
       }  
        
       viewHolder.tv_kind.setText(groups.get(position).getTitle());  
       
       // A null or empty icon URL hides the image instead of starting a load, so the row shows
       // text only.
       if (groups.get(position).getIcon() == null || groups.get(position).getIcon().equals("")) {
    	   viewHolder.item_img.setVisibility(View.GONE);
       } else {
		   ImageLoader.getInstance().displayImage(groups.get(position).getIcon(), viewHolder.item_img,
			new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
	
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					// Hides the image on any failure so a broken icon leaves no empty space in the
					// row.
					view.setVisibility(View.GONE);
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR://文件错误
							message = "下载错误";
							break;
						case DECODING_ERROR://图片无法显示
							message = "图片无法显示";
							break;
						case NETWORK_DENIED://网络有问题，无法下载
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY://图片太大无法显示
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
					}
					LogUtil.e(GroupAdapter.class, message);
				}
	
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					LogUtil.e(GroupAdapter.class, "onLoadingComplete........");
					// Needed because a recycled row may have been hidden earlier, either by a
					// failed load or by an item with no icon.
					view.setVisibility(View.VISIBLE);
				}
		});
       }
       return convertView;
	}
 
    class ViewHolder{ 
        TextView tv_kind;  
        ImageView item_img;
    }
 
}
