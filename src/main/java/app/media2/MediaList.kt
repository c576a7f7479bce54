package app.media2

import android.content.Context
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel
import java.util.concurrent.Executors

/**
 * The media of one type, in the order they were added, grouped by folder. A list counts as stale
 * once invalidated or older than [EXPIRY_MS].
 */
class MediaList(val modelType: IModel.ModelType) {
    val items: MutableList<IModel> = ArrayList()
    val itemsByFolder: MutableMap<String, MutableList<IModel>> = LinkedHashMap()
    /** Folder paths in the order their first item was added. */
    val folderPaths: MutableList<String> = ArrayList()
    @Volatile
    var loadedAt = 0L
    @Volatile
    var invalidated = false

    fun isEmpty(): Boolean = items.isEmpty()

    fun add(model: IModel) {
        items.add(model)
        val folder = model.folderPath ?: ""
        itemsByFolder.getOrPut(folder) {
            folderPaths.add(folder)
            ArrayList()
        }.add(model)
    }

    /** The same list as [folderPaths]. */
    fun getFolders(): MutableList<String> = folderPaths

    fun needsReload(): Boolean = invalidated || System.currentTimeMillis() - loadedAt > EXPIRY_MS

    /**
     * Fills the cache for this type in the background when it is stale; the loader then finds it
     * ready.
     */
    fun load(context: Context) {
        if (!needsReload()) return
        val appContext = context.applicationContext
        executor.execute { MediaItemLoader(appContext, modelType).loadInBackground() }
    }

    companion object {
        const val EXPIRY_MS = 5 * 60 * 1000L
        private val executor = Executors.newSingleThreadExecutor()
    }
}
