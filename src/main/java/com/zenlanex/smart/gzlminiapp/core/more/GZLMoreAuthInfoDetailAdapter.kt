/*
 * Binds each authorization scope of one mini app to a row that holds an icon and a localized
 * title, in one of two modes. In viewing mode a row shows the scope's own icon with a theme tint;
 * in managing mode every row shows a delete icon. The activity drives it: updateData replaces the
 * rows and changeMode switches the mode. After a confirmed delete, the activity reads one row with
 * getItemData and drops it with remove. Row taps reach the optional listener with the holder's
 * current position.
 */
package com.zenlanex.smart.gzlminiapp.core.more

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLAuthScopeInfoListBean
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil

class GZLMoreAuthInfoDetailAdapter (miniApp :MiniApp?, listener : OnItemClickListner? = null) : RecyclerView.Adapter<GZLMoreAuthInfoDetailAdapter.GZLMoreAuthInfoDetailVH>() {

    class GZLMoreAuthInfoDetailVH(itemView: View) : RecyclerView.ViewHolder(itemView){

        private val mIcon :SimpleDraweeView = itemView.findViewById(R.id.miniapp_iv_authinfo_list_item_icon)
        private val mTitle : TextView = itemView.findViewById(R.id.miniapp_tv_authinfo_list_item_content)


        fun render(miniApp: MiniApp?, data :GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean, isInfoMode : Boolean){
            if(isInfoMode){
                // When the bean has no icon, the image is cleared, so a recycled row does not keep
                // an earlier scope's icon.
                data.icon?.let {
                    mIcon.setImageURI(it)
                    mIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.wrapper_theme_color_b1_n1))
                } ?: mIcon.setImageURI(null as String?)
            }else{
                mIcon.setActualImageResource(R.drawable.ic_miniapp_authinfo_del)
            }

            data.i18nCode?.let {
                // The title key is resolved through the mini app's language strings; rows with no
                // key keep whatever text they already had.
                mTitle.text = GZLMiniAppUtil.getLangStringByKey(miniApp, it)
            }
        }
    }

    interface OnItemClickListner{
        fun onItemClick(position : Int)
    }

    val miniApp = miniApp
    /**
     * The adapter owns its rows. updateData copies into this list, so later changes to the
     * caller's list do not appear here.
     */
    private var mData = ArrayList<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean>()

    /**
     * Starts true, which matches the viewing mode the activity sets first.
     */
    private var mIsInfoMode = true
    val listener = listener

    /**
     * 改变模式
     * @param isInfoMode true为查看信息模式，false为管理信息模式，管理模式下在item点击时会有删除弹窗
     */
    fun changeMode(isInfoMode : Boolean){
        mIsInfoMode = isInfoMode
        // Every row's icon depends on the mode, so all rows are rebound.
        notifyDataSetChanged()
    }

    fun updateData( list:List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun getItemData(position: Int) : GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean{
        // A position outside 0 until itemCount throws, as ArrayList indexing does.
        return  mData[position]
    }

    fun remove(position: Int){
        mData.removeAt(position)
        // Later rows shift up by one position. For example, removing position 1 of 3 moves the old
        // position 2 to 1, which is why taps read the holder's current position.
        notifyItemRemoved(position)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GZLMoreAuthInfoDetailVH {
        return GZLMoreAuthInfoDetailVH(LayoutInflater.from(parent.context).inflate(R.layout.item_miniapp_setting_authinfo_list,parent,false))
    }

    override fun onBindViewHolder(holder: GZLMoreAuthInfoDetailVH, position: Int) {
        holder.render(miniApp, mData[position], mIsInfoMode)

        // The click handler is attached only when a listener was supplied.
        listener?.let { itemClickListener ->
            holder.itemView.setOnClickListener{
                // 删除后位置会变化，点击时取当前位置
                val currentPosition = holder.adapterPosition
                // A holder being removed, such as during the removal animation, reports
                // NO_POSITION, and its tap is ignored.
                if (currentPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(currentPosition)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return  mData.size
    }
}
