/*
 * Runs when the user confirms deleting the photo at position in PhotoOrderActivity. It drops the
 * photo's path, updates the camera and slot counters, keeps the trailing add or camera icon
 * consistent, and refreshes the grid.
 */
package com.ralveno.songyao.activity;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

class DeletePhotoCallback implements ConfirmDialogListener {
    final PhotoOrderActivity activity;
    final int position;

    DeletePhotoCallback(PhotoOrderActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        String str = this.activity.imagePaths.get(this.position);
        // A path found in addedPaths is removed from that list. Any other path counts as a camera
        // shot, so cameraCount falls and remainingCameraSlots becomes 8 minus the new count.
        if ((this.activity.addedPaths != null) && (this.activity.addedPaths.size() > 0)
                && (this.activity.addedPaths.contains(str))) {
            this.activity.addedPaths.remove(str);
        } else {
            this.activity.cameraCount -= 1;
        }
        this.activity.remainingCameraSlots = (8 - this.activity.cameraCount);
        this.activity.imagePaths.remove(str);
        // Two tiles means one photo plus an icon; deleting the photo swaps addIcon for cameraIcon,
        // so only the camera tile remains.
        if (this.activity.bitmaps.size() == 2) {
            if (this.activity.bitmaps.contains(this.activity.addIcon)) {
                this.activity.bitmaps.remove(this.activity.addIcon);
                this.activity.bitmaps.add(this.activity.cameraIcon);
            }
        } else if ((this.activity.bitmaps.size() == 8) && (!this.activity.bitmaps.contains(this.activity.addIcon))
                && (!this.activity.bitmaps.contains(this.activity.cameraIcon))) {
            // With eight photos and no icon, addIcon is appended first, so 7 photos plus addIcon
            // remain after the removal below.
            this.activity.bitmaps.add(this.activity.addIcon);
        }
        this.activity.bitmaps.remove(this.position);
        this.activity.photoAdapter.notifyDataSetChanged();
        this.activity.addedCount -= 1;
        this.activity.remainingSlots += 1;
        this.activity.updateRemainingText(this.activity.addedCount, this.activity.remainingSlots);
    }

    @Override
    public void onCancel() {
    }
}
