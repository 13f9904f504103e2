package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

/**
 * Training annals correction list item.
 **/

public interface ITrainingAnnalsCorrectionListItem {
}
