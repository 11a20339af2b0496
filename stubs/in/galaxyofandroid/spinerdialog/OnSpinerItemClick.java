// Stand-in for SpinnerDialog's OnSpinerItemClick (in.galaxyofandroid.spinerdialog), which no registry serves.
// Told which item of the SpinnerDialog was tapped.
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    /** position is the item's index in the list given to SpinnerDialog, whatever the search shows. */
    void onClick(String item, int position);
}
