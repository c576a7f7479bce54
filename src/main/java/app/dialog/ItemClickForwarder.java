/*
 * Wraps a PlayListSheet as the three-argument click callback handed to PlayListAdapter. It
 * forwards each call to the sheet's onItemClicked through its static access method.
 */
package app.dialog;

import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import kotlin.jvm.functions.Function3;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ItemClickForwarder extends Lambda implements Function3 {
   public final PlayListSheet sheet;

   public ItemClickForwarder(PlayListSheet sheet) {
      super(3);
      this.sheet = sheet;
   }

   public final void handleItemClick(int index, @NotNull IModel iModel, @NotNull List<? extends IModel> dataList) {
      Intrinsics.checkNotNullParameter(iModel, "iModel");
      Intrinsics.checkNotNullParameter(dataList, "dataList");
      PlayListSheet.access$onItemClicked(sheet, index, iModel, dataList);
   }

   @Override
   public Object invoke(Object p1, Object p2, Object p3) {
      // Unboxes the index from any Number and casts the model and the list; an argument of the
      // wrong type throws ClassCastException.
      handleItemClick(((Number)p1).intValue(), (IModel)p2, (List)p3);
      return Unit.INSTANCE;
   }
}
