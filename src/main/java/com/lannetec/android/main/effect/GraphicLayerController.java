package com.lannetec.android.main.effect;

public class GraphicLayerController extends BaseEffect {
	public GraphicLayerController(EffectsManager layerControl) {
		super(layerControl);
		mGraphicLayer = layerControl.getBaseActivity().getNetwork()
				.getLayers().getGraphicLayer();
	}

	public void clearLayer(int layerId) {
		if (layerId != -1) {
			mGraphicLayer.removeElement(layerId);
		}
	}
}
