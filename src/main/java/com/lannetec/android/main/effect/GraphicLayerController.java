/*
 * Effect bound to the data module's marker layer that removes elements by id.
 */
package com.lannetec.android.main.effect;

public class GraphicLayerController extends BaseEffect {
	public GraphicLayerController(EffectsManager layerControl) {
		super(layerControl);
		mGraphicLayer = layerControl.getBaseActivity().getLocationManager()
				.getDataModule().getMarkerLayer();
	}

	public void clearLayer(int layerId) {
		// -1 means no element and is skipped.
		if (layerId != -1) {
			mGraphicLayer.removeElement(layerId);
		}
	}
}
