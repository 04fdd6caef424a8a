// Stand-in for PrimPicker's FileMediaCallback; the app only declares a field of this type.
package picker.prim.com.primpicker_core.cursors;

public interface FileMediaCallback {
}
