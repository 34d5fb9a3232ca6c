/*
 * View contract for the achievements tape: LoadableView with an Achievement payload.
 */
package com.cynotra.durak.mvp.screens.main.tapes.achievements;

import com.cynotra.durak.api.client.model.Achievement;
import com.cynotra.durak.mvp.base.LoadableView;

public interface AchievementsView extends LoadableView<Achievement> {
}
