package app.media2

import com.lorrorix.screenmirroring.remotetv.logic.model.IModel
import java.util.concurrent.ConcurrentHashMap

/**
 * One process-wide cache of the last media list of each type.
 */
class MediaCache {
    private val lists = ConcurrentHashMap<IModel.ModelType, MediaList>()

    /** The cached list, or an empty stale one. */
    fun getOrCreate(type: IModel.ModelType): MediaList = lists.getOrPut(type) { MediaList(type) }

    fun getList(type: IModel.ModelType): MediaList = getOrCreate(type)

    fun isExpired(type: IModel.ModelType): Boolean = getOrCreate(type).needsReload()

    fun putList(type: IModel.ModelType, list: MediaList) {
        list.loadedAt = System.currentTimeMillis()
        list.invalidated = false
        lists[type] = list
    }

    /** The next load of this type queries MediaStore again. */
    fun invalidate(type: IModel.ModelType) {
        lists[type]?.invalidated = true
    }

    object holder {
        val cache = MediaCache()
    }

    companion object {
        fun get(): MediaCache = holder.cache
    }
}
