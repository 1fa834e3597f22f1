/*
 * Animates a Scroller on its own thread. While the owner's running flag holds and either velocity
 * is non-zero, it moves the offsets every 10 ms or more and repaints. Each step is a quarter of
 * what remains. Phases 4 and 5 scroll vertically through the current page's items, switching item
 * when the offset passes a view height and bouncing back at the first or last item. Phases 6 and 7
 * slide horizontally between pages. Afterwards it applies any leftover movement, resets the
 * horizontal offset and both velocities, sets phase -1 and calls clearAnimator.
 */
package unnamed;

final class ScrollAnimator extends Thread {
    private final Scroller owner;

    public ScrollAnimator(Scroller owner) {
	this.owner = owner;
    }

    public final void run() {
	Scroller.setRunning(owner, true);

	while (Scroller.isRunning(owner)
		&& (Scroller.getVelocityX(owner) != 0 || Scroller.getVelocityY(owner) != 0)) {
	    switch (Scroller.getPhase(owner)) {
	    case 4:
	    case 5:
		// Vertical scrolling
		if (Scroller.getVelocityY(owner) < 0) {
		    final int step = Math.max(1,
			    Math.abs(Scroller.getVelocityY(owner)) >> 2);
		    Scroller.addVelocityY(owner, step);
		    Scroller.subtractOffsetY(owner, step);

		    // Passing a full view height moves to the next item and keeps the overshoot. With
		    // viewHeight 300, offset -305 becomes -5, and the cached image is dropped so it is
		    // redrawn.
		    if (Scroller.getOffsetY(owner) <= -owner.viewHeight
			    && Scroller.getItemIndex(owner) + 1 < ((ScreenDecor) owner.pages
				    .elementAt(Scroller.getPageIndex(owner))).items.size()) {
			// Move on to the next item
			Scroller.setOffsetY(owner, Scroller.getOffsetY(owner) + owner.viewHeight);
			Scroller.setCachedImage(owner, null);
			Scroller.setItemIndex(owner, Scroller.nextItemIndex(owner));
			break;
		    }
		    // On the last item, a negative offset turns into an equal positive velocity, so the
		    // next steps carry it back to 0.
		    if (Scroller.getItemIndex(owner) + 1 == ((ScreenDecor) owner.pages
			    .elementAt(Scroller.getPageIndex(owner))).items.size()
			    && Scroller.getOffsetY(owner) < 0) {
			// Start bouncing back to the 0 position
			Scroller.setVelocityY(owner, Math.abs(Scroller.getOffsetY(owner)));
		    }
		    break;
		}

		// Positive velocity mirrors the case above: the offset rises, and crossing 0 goes back to
		// the previous item.
		final int step = Math.max(1,
			Math.abs(Scroller.getVelocityY(owner)) >> 2);
		Scroller.subtractVelocityY(owner, step);
		Scroller.addOffsetY(owner, step);

		if (Scroller.getOffsetY(owner) >= 0) {
		    if (Scroller.getItemIndex(owner) > 0) {
			// Back to the previous item
			Scroller.setOffsetY(owner, -owner.viewHeight + Scroller.getOffsetY(owner));
			Scroller.setCachedImage(owner, null);
			Scroller.setItemIndex(owner, Scroller.previousItemIndex(owner));
			break;
		    }
		    // Bounce back to the 0 position
		    Scroller.setVelocityY(owner, -Scroller.getOffsetY(owner));
		}
		break;

	    case 6:
	    case 7:
		// Horizontal scrolling
		if (Scroller.getVelocityX(owner) < 0) {
		    // The step is a quarter of the smaller of the remaining velocity and its distance to a
		    // full view width. This eases the slide near both ends.
		    final int stepX = Math.max(
			    1,
			    Math.min(Math.abs(Scroller.getVelocityX(owner)),
				    Math.abs(Scroller.getVelocityX(owner) + owner.viewWidth)) >> 2);
		    Scroller.addVelocityX(owner, stepX);
		    Scroller.addOffsetX(owner, stepX);

		    // Sliding right past half a width on the first page sets velocity to the offset. That
		    // turns the motion around, and the other branch then brings it back toward 0.
		    if (Scroller.getOffsetX(owner) >= owner.viewWidth / 2
			    && Scroller.getPageIndex(owner) == 0) {
			Scroller.setVelocityX(owner, Scroller.getOffsetX(owner));
		    }
		    break;
		}

		final int stepX = Math.max(
			1,
			Math.min(Math.abs(Scroller.getVelocityX(owner)),
				Math.abs(Scroller.getVelocityX(owner) - owner.viewWidth)) >> 2);
		Scroller.subtractVelocityX(owner, stepX);
		Scroller.subtractOffsetX(owner, stepX);

		// The same bounce applies at the last page, where there is no next page to slide to.
		if (Scroller.getOffsetX(owner) <= -owner.viewWidth / 2
			&& Scroller.getPageIndex(owner) + 1 >= owner.pages.size()) {
		    Scroller.setVelocityX(owner, Scroller.getOffsetX(owner));
		}
		break;

	    default:
		// Any other phase stops the loop after this frame.
		Scroller.setRunning(owner, false);
		break;
	    }

	    long start = System.currentTimeMillis();
	    Scroller.getCanvas(owner).repaint();

	    long elapsed;
	    while ((elapsed = System.currentTimeMillis() - start) < 10L) {
		try {
		    Thread.sleep(Math.max(1L, elapsed));
		} catch (Exception ex) {
		}
	    }
	}

	// Velocity is only non-zero here when the running flag ended the loop, so the rest is applied
	// in one jump. The same item-change and snap rules apply.
	switch (Scroller.getPhase(owner)) {
	case 4:
	    if (Scroller.getVelocityY(owner) != 0) {
		// Apply the remaining velocity at once
		Scroller.addOffsetY(owner, Scroller.getVelocityY(owner));

		if (Scroller.getOffsetY(owner) <= -owner.viewHeight
			&& Scroller.getItemIndex(owner) + 1 < ((ScreenDecor) owner.pages
				.elementAt(Scroller.getPageIndex(owner))).items.size()) {
		    // Move on to the next item
		    Scroller.setOffsetY(owner, Scroller.getOffsetY(owner) + owner.viewHeight);
		    Scroller.setCachedImage(owner, null);
		    Scroller.setItemIndex(owner, Scroller.nextItemIndex(owner));
		    break;
		}
		if (Scroller.getItemIndex(owner) + 1 == ((ScreenDecor) owner.pages
			.elementAt(Scroller.getPageIndex(owner))).items.size()
			&& Scroller.getOffsetY(owner) < 0) {
		    // Snap to the 0 position
		    Scroller.setOffsetY(owner, 0);
		}
	    }
	    break;

	case 5:
	    if (Scroller.getVelocityY(owner) != 0) {
		// Apply the remaining velocity at once
		Scroller.addOffsetY(owner, Scroller.getVelocityY(owner));

		if (Scroller.getOffsetY(owner) >= 0) {
		    if (Scroller.getItemIndex(owner) > 0) {
			// Back to the previous item
			Scroller.setOffsetY(owner, -owner.viewHeight + Scroller.getOffsetY(owner));
			Scroller.setCachedImage(owner, null);
			Scroller.setItemIndex(owner, Scroller.previousItemIndex(owner));
			break;
		    }
		    // Snap to the 0 position
		    Scroller.setOffsetY(owner, 0);
		}
	    }
	    break;

	case 6:
	    // Phase 6 advances to the next page if there is one. Phase 7 only drops the cached image
	    // here.
	    if (Scroller.getPageIndex(owner) + 1 < owner.pages.size()) {
		owner.setPageIndex(Scroller.nextPageIndex(owner));
		Scroller.setCachedImage(owner, null);
	    }
	    break;

	case 7:
	    Scroller.setCachedImage(owner, null);
	    break;

	default:
	    break;
	}

	Scroller.setOffsetX(owner, 0);
	Scroller.setVelocityX(owner, 0);
	Scroller.setVelocityY(owner, 0);

	Scroller.getCanvas(owner).repaint();

	// Phase -1 and the cleared animator reference mark that no animation is running.
	Scroller.setPhase(owner, -1);
	Scroller.clearAnimator(owner, null);
    }
}
