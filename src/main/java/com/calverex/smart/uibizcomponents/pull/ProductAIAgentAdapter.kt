/*
 * Binds a list of AI agent entries into RecyclerView rows, each showing an icon and a name, and
 * passes row taps to an optional ItemClickListener. Every row shares one alpha, which starts at
 * 0.3; updateImageAlpha replaces it and rebinds all rows. The adapter reads the list it was given
 * by index and never changes it, so a caller that edits that list must also call a notify method.
 */
package com.calverex.smart.uibizcomponents.pull

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.uibizcomponents.R
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIAgentInfoBean

class ProductAIAgentAdapter(
    private val context: Context?, private val aiInfoList: ArrayList<ProductAIAgentInfoBean>,
    private val deviceId: String,
    private val pid: String
) : RecyclerView.Adapter<ProductAIAgentAdapter.ViewHolder>() {

    private var itemClickListener: ItemClickListener? = null
    /**
     * One alpha applies to both the icon and the name of every row, and stays at 0.3 until
     * updateImageAlpha sets another value.
     */
    private var imageAlpha: Float = 0.3f

    interface ItemClickListener {
        fun onItemClick(data: ProductAIAgentInfoBean)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAI: SimpleDraweeView = itemView.findViewById(R.id.ivAI)
        val tvAIName: TextView = itemView.findViewById(R.id.tvAIName)
        val aiRoot: View = itemView.findViewById(R.id.aiRoot)
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_ai_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val aiInfo = aiInfoList[position]
        holder.tvAIName.text = aiInfo.name
        // An item with a null or empty icon clears the view's image.
        if (!aiInfo.icon.isNullOrEmpty()) {
            holder.ivAI.setImageURI(aiInfo.icon)
        } else {
            // The cast selects the String overload of setImageURI, since a bare null would match
            // both it and the Uri overload.
            holder.ivAI.setImageURI(null as String?)
        }
        holder.tvAIName.alpha = imageAlpha
        holder.ivAI.alpha = imageAlpha
        // The listener is read when the tap happens, so one set after binding still works; with
        // none set, a tap does nothing.
        holder.aiRoot.setOnClickListener {
            itemClickListener?.onItemClick(aiInfo)
        }
    }

    override fun getItemCount(): Int {
        return aiInfoList.size
    }

    fun updateImageAlpha(alpha: Float) {
        this.imageAlpha = alpha
        // Alpha is not part of the item data, so every visible row has to be rebound to pick up
        // the new value.
        notifyDataSetChanged()
    }

}
