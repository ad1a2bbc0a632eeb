/*
 * Renders a mixed list of building records, where each item may be a building's base data, one of
 * its control room entries, a tunnel, refuge floor, emergency exit, fire elevator, storage item or
 * adjacent building. getView picks a branch by the item's runtime type, and for BuildingVO also by
 * its dataIndex. It reuses convertView only when its id matches the layout of that branch;
 * otherwise the matching init method inflates that layout, fills a fresh ViewHolder and stores it
 * as the root's tag. Within each section an item with dataIndex 0 shows the divider and title, so
 * the section header appears once. Missing numbers are shown as zero followed by their unit.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.RatingBarUtil;
import com.calratro.iot.admin.vo.AdjacentBuildingVO;
import com.calratro.iot.admin.vo.BuildingEmergencyExitVO;
import com.calratro.iot.admin.vo.BuildingFireElevatorVO;
import com.calratro.iot.admin.vo.BuildingRefugeFloorVO;
import com.calratro.iot.admin.vo.BuildingStorageVO;
import com.calratro.iot.admin.vo.BuildingTunnelVO;
import com.calratro.iot.admin.vo.BuildingVO;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 建筑详情列表适配器
 * 
 */
public class BuildingDetailsListAdapter extends BasePagingListAdapter<Serializable> {
	
	/**
	 * Shared by every row this adapter binds, so no formatter is created per getView call; it
	 * renders only the year, month and day of the build time.
	 */
	private SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	
	public BuildingDetailsListAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Binds one row. Each branch follows the same steps: take or inflate the view for the item's
	 * kind, set the section header by dataIndex, then write the item's fields, so a recycled view
	 * does not keep text from the row it showed before.
	 */
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Serializable vo = getItem(position);
		if(vo instanceof BuildingVO) {
			BuildingVO building = (BuildingVO)vo;
			// A BuildingVO with dataIndex -1 is the building's own base data; any other value
			// makes it a control room entry, where 0 marks the first entry of that section.
			if(building.getDataIndex() == -1) {
				ViewHolder holder = null;
				// The id check keeps a holder from another layout out of this branch: such a
				// holder would lack these widgets, and setText would hit null fields.
				if(view != null && view.getId() == R.id.viewBaseInfo) {
					holder = (ViewHolder)view.getTag();
				} else {
					holder = new ViewHolder();
					view = initBaseInfo(holder);
				}
				holder.tvName.setText(building.getName());
				holder.tvType.setText(building.getBuildingTypeName());
				// Any exception thrown while formatting the build time is logged and leaves the
				// field empty rather than breaking the row.
				try {
					holder.tvBuildTime.setText(sdfYMD.format(building.getBuildTime()));
				} catch (Exception e) {
					e.printStackTrace();
					holder.tvBuildTime.setText("");
				}
				holder.tvUseKind.setText(building.getBuildingUseKindName());
				holder.tvFireDanger.setText(building.getBuildingFireDangerName());
				try {
					// The resistance code is read as a number of stars: a blank code gives 0, "2"
					// gives a rating of 2.0, and text that is not a number is caught below and
					// also gives 0.
					holder.rbResistFire.setRating(StringUtils.isBlank(building.getBuildingResistFireCode()) ? 0f : Float.parseFloat(building.getBuildingResistFireCode()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					holder.rbResistFire.setRating(0f);
				}
				holder.tvStructure.setText(building.getBuildingStructureName());
				// Each measure is printed with toString and a unit, so 24.5 becomes "24.5米", while
				// a null value shows the fixed text "0.00米".
				holder.tvHeight.setText((building.getBuildHeight() == null ? "0.00" : building.getBuildHeight().toString()) + "米");
				holder.tvOverallFloorage.setText((building.getOverallFloorage() == null ? "0.00" : building.getOverallFloorage().toString()) + "平方米");
				holder.tvFloorSpace.setText((building.getFloorSpace() == null ? "0.00" : building.getFloorSpace().toString()) + "平方米");
				holder.tvStandardFloorage.setText((building.getStandardFloorage() == null ? "0.00" : building.getStandardFloorage().toString()) + "平方米");
				// A null floor count shows "0层"; otherwise the count is printed as is, so 12 gives
				// "12层".
				holder.tvAboveGroundFloors.setText(building.getAboveGroundFloors() == null ? 0 + "层" : building.getAboveGroundFloors() + "层");
				holder.tvAboveGroundArea.setText((building.getAboveGroundArea() == null ? "0.00" : building.getAboveGroundArea()).toString() + "平方米");
				holder.tvUnderGroundFloors.setText(building.getUnderGroundFloors() == null ? 0 + "层" : building.getUnderGroundFloors() + "层");
				holder.tvUnderGroundArea.setText((building.getUnderGroundArea() == null ? "0.00" : building.getUnderGroundArea().toString()) + "平方米");
				// Head counts default to "0" with no decimal places, unlike the areas and lengths
				// above.
				holder.tvWorkerNum.setText((building.getWorkerNum() == null ? "0" : building.getWorkerNum()) + "人");
				holder.tvMaxinumCapacity.setText((building.getMaxnumCapacity() == null ? "0" : building.getMaxnumCapacity()) + "人");
				holder.tvDepName.setText(building.getOrgName());
			} else {
				ViewHolder holder = null;
				// Control room rows have their own layout, so a recycled base info view is not
				// reused here and a new one is inflated.
				if(view != null && view.getId() == R.id.viewControlRoom) {
					holder = (ViewHolder)view.getTag();
				} else {
					holder = new ViewHolder();
					view = initControlRoom(holder);
				}
				// Only the first entry of a section shows the divider and title. Both states are
				// set on every bind because a recycled view may still carry the visibility left by
				// an earlier row; GONE also removes the space they take.
				if(building.getDataIndex() == 0) {
					holder.viewDivider.setVisibility(View.VISIBLE);
					holder.tvTitle.setVisibility(View.VISIBLE);
				} else {
					holder.viewDivider.setVisibility(View.GONE);
					holder.tvTitle.setVisibility(View.GONE);
				}
				holder.tvPosition.setText(building.getControlRoomPosition());
				holder.tvUser.setText(building.getControlRoomPerson());
				holder.tvPhone.setText(building.getControlRoomPhone());
			}
		} else if(vo instanceof BuildingTunnelVO) {
			BuildingTunnelVO tunnel = (BuildingTunnelVO)vo;
			ViewHolder holder = null;
			// Tunnels and each later branch repeat the control room pattern, each with its own
			// layout id, init method and fields.
			if(view != null && view.getId() == R.id.viewBuildingTunnel) {
				holder = (ViewHolder)view.getTag();
			} else {
				holder = new ViewHolder();
				view = initBuildingTunnel(holder);
			}
			if(tunnel.getDataIndex() == 0) {
				holder.viewDivider.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.VISIBLE);
			} else {
				holder.viewDivider.setVisibility(View.GONE);
				holder.tvTitle.setVisibility(View.GONE);
			}
			holder.tvName.setText(tunnel.getBuildingName());
			holder.tvPosition.setText(tunnel.getPosition());
			// Height and length both default to "0.00米" when null.
			holder.tvHeight.setText((tunnel.getHeight() == null ? "0.00" : tunnel.getHeight().toString()) + "米");
			holder.tvLength.setText((tunnel.getLength() == null ? "0.00" : tunnel.getLength().toString()) + "米");
		} else if(vo instanceof BuildingRefugeFloorVO) {
			BuildingRefugeFloorVO refugeFloor = (BuildingRefugeFloorVO)vo;
			ViewHolder holder = null;
			if(view != null && view.getId() == R.id.viewRefugeFloor) {
				holder = (ViewHolder)view.getTag();
			} else {
				holder = new ViewHolder();
				view = initRefugeFloor(holder);
			}
			if(refugeFloor.getDataIndex() == 0) {
				holder.viewDivider.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.VISIBLE);
			} else {
				holder.viewDivider.setVisibility(View.GONE);
				holder.tvTitle.setVisibility(View.GONE);
			}
			holder.tvName.setText(refugeFloor.getBuildingName());
			holder.tvPosition.setText(refugeFloor.getPosition());
			// Acreage is suffixed with square metres; a null value shows "0.00平方米".
			holder.tvAcreage.setText((refugeFloor.getAcreage() == null ? "0.00" : refugeFloor.getAcreage().toString()) + "平方米");
		} else if(vo instanceof BuildingEmergencyExitVO) {
			BuildingEmergencyExitVO emergencyExit = (BuildingEmergencyExitVO)vo;
			ViewHolder holder = null;
			if(view != null && view.getId() == R.id.viewEmergencyExit) {
				holder = (ViewHolder)view.getTag();
			} else {
				holder = new ViewHolder();
				view = initEmergencyExit(holder);
			}
			if(emergencyExit.getDataIndex() == 0) {
				holder.viewDivider.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.VISIBLE);
			} else {
				holder.viewDivider.setVisibility(View.GONE);
				holder.tvTitle.setVisibility(View.GONE);
			}
			holder.tvName.setText(emergencyExit.getBuildingName());
			holder.tvPosition.setText(emergencyExit.getPosition());
			// Modality is text taken from the item and is shown without a default.
			holder.tvModality.setText(emergencyExit.getModality());
		} else if(vo instanceof BuildingFireElevatorVO) {
			BuildingFireElevatorVO fireElevator = (BuildingFireElevatorVO)vo;
			ViewHolder holder = null;
			if(view != null && view.getId() == R.id.viewFireElevator) {
				holder = (ViewHolder)view.getTag();
			} else {
				holder = new ViewHolder();
				view = initFireElevator(holder);
			}
			if(fireElevator.getDataIndex() == 0) {
				holder.viewDivider.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.VISIBLE);
			} else {
				holder.viewDivider.setVisibility(View.GONE);
				holder.tvTitle.setVisibility(View.GONE);
			}
			holder.tvName.setText(fireElevator.getBuildingName());
			holder.tvPosition.setText(fireElevator.getPosition());
			// Load capacity is suffixed with kg; a null value shows "0.00kg".
			holder.tvHoldWeight.setText((fireElevator.getHoldWeight() == null ? "0.00" : fireElevator.getHoldWeight().toString()) + "kg");
		} else if(vo instanceof BuildingStorageVO) {
			BuildingStorageVO buildingStorage = (BuildingStorageVO)vo;
			ViewHolder holder = null;
			if(view != null && view.getId() == R.id.viewBuildingStorage) {
				holder = (ViewHolder)view.getTag();
			} else {
				holder = new ViewHolder();
				view = initBuildingStorage(holder);
			}
			if(buildingStorage.getDataIndex() == 0) {
				holder.viewDivider.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.VISIBLE);
			} else {
				holder.viewDivider.setVisibility(View.GONE);
				holder.tvTitle.setVisibility(View.GONE);
			}
			holder.tvName.setText(buildingStorage.getName());
			// The piece count defaults to "0", so a null number reads "0件".
			holder.tvNumber.setText((buildingStorage.getNumber() == null ? "0" : buildingStorage.getNumber()) + "件");
			holder.tvNature.setText(buildingStorage.getNature());
			holder.tvShape.setText(buildingStorage.getShape());
			// Volume is suffixed with cubic metres; a null value shows "0.00m³".
			holder.tvCubage.setText((buildingStorage.getCubage() == null ? "0.00" : buildingStorage.getCubage().toString()) + "m³");
			holder.tvMainMaterial.setText(buildingStorage.getMainMaterial());
			holder.tvMainProduct.setText(buildingStorage.getMainProduct());
		} else if(vo instanceof AdjacentBuildingVO) {
			AdjacentBuildingVO adjacentBuilding = (AdjacentBuildingVO)vo;
			ViewHolder holder = null;
			if(view != null && view.getId() == R.id.viewAdjacentBuildings) {
				holder = (ViewHolder)view.getTag();
			} else {
				holder = new ViewHolder();
				view = initAdjacentBuildings(holder);
			}
			if(adjacentBuilding.getDataIndex() == 0) {
				holder.viewDivider.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.VISIBLE);
			} else {
				holder.viewDivider.setVisibility(View.GONE);
				holder.tvTitle.setVisibility(View.GONE);
			}
			// Direction, name, use kind and structure come straight from the item; only height and
			// standoff distance get zero defaults.
			holder.tvDrection.setText(adjacentBuilding.getBuildingDrectionName());
			holder.tvName.setText(adjacentBuilding.getName());
			holder.tvUseKind.setText(adjacentBuilding.getBuildingUseKindName());
			holder.tvStructure.setText(adjacentBuilding.getBuildingStructureName());
			holder.tvHeight.setText((adjacentBuilding.getHeight() == null ? "0.00" : adjacentBuilding.getHeight().toString()) + "米");
			holder.tvStandoffDistance.setText((adjacentBuilding.getStandoffDistance() == null ? "0.00" : adjacentBuilding.getStandoffDistance().toString()) + "米");
		}
		// If the item matches none of the types above, the incoming convertView is returned
		// unchanged, and it may be null.
		return view;
	}
	
	/**
	 * Inflates the base info layout without a parent, looks up each widget that the base info
	 * branch writes, and tags the root with the holder so getView can fetch it on reuse. No
	 * divider is looked up because the base info branch never changes one.
	 */
	private View initBaseInfo(ViewHolder holder) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_building_baseinfo, null);
		holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		holder.tvName = (TextView)view.findViewById(R.id.tvName);
		holder.tvType = (TextView)view.findViewById(R.id.tvType);
		holder.tvBuildTime = (TextView)view.findViewById(R.id.tvBuildTime);
		holder.tvUseKind = (TextView)view.findViewById(R.id.tvUseKind);
		holder.tvFireDanger = (TextView)view.findViewById(R.id.tvFireDanger);
		holder.rbResistFire = (RatingBar)view.findViewById(R.id.rbResistFire);
		// Runs once per inflated view, so rebinding a recycled row does not repeat this setup.
		RatingBarUtil.setRatingBarHeight(getContext(), holder.rbResistFire, R.drawable.ic_ratingbar_indicator_yellow);
		holder.tvStructure = (TextView)view.findViewById(R.id.tvStructure);
		holder.tvHeight = (TextView)view.findViewById(R.id.tvHeight);
		holder.tvOverallFloorage = (TextView)view.findViewById(R.id.tvOverallFloorage);
		holder.tvFloorSpace = (TextView)view.findViewById(R.id.tvFloorSpace);
		holder.tvStandardFloorage = (TextView)view.findViewById(R.id.tvStandardFloorage);
		holder.tvAboveGroundFloors = (TextView)view.findViewById(R.id.tvAboveGroundFloors);
		holder.tvAboveGroundArea = (TextView)view.findViewById(R.id.tvAboveGroundArea);
		holder.tvUnderGroundFloors = (TextView)view.findViewById(R.id.tvUnderGroundFloors);
		holder.tvUnderGroundArea = (TextView)view.findViewById(R.id.tvUnderGroundArea);
		holder.tvWorkerNum = (TextView)view.findViewById(R.id.tvWorkerNum);
		holder.tvMaxinumCapacity = (TextView)view.findViewById(R.id.tvMaxinumCapacity);
		holder.tvDepName = (TextView)view.findViewById(R.id.tvDepName);
		view.setTag(holder);
		return view;
	}
	
	/**
	 * Fills only the divider, the title and the three control room fields; all other holder fields
	 * stay null.
	 */
	private View initControlRoom(ViewHolder holder){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_building_controlroom, null);
		holder.viewDivider = view.findViewById(R.id.viewDivider);
		holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		holder.tvPosition = (TextView)view.findViewById(R.id.tvPosition);
		holder.tvUser = (TextView)view.findViewById(R.id.tvUser);
		holder.tvPhone = (TextView)view.findViewById(R.id.tvPhone);
		view.setTag(holder);
		return view;
	}
	
	/**
	 * Like the other init methods, this one binds only the widgets its branch writes and sets the
	 * tag before returning.
	 */
	private View initBuildingTunnel(ViewHolder holder) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_building_tunnels, null);
		holder.viewDivider = view.findViewById(R.id.viewDivider);
		holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		holder.tvName = (TextView)view.findViewById(R.id.tvName);
		holder.tvPosition = (TextView)view.findViewById(R.id.tvPosition);
		holder.tvHeight = (TextView)view.findViewById(R.id.tvHeight);
		holder.tvLength = (TextView)view.findViewById(R.id.tvLength);
		view.setTag(holder);
		return view;
	}
	
	private View initRefugeFloor(ViewHolder holder) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_building_refuge_floors, null);
		holder.viewDivider = view.findViewById(R.id.viewDivider);
		holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		holder.tvName = (TextView)view.findViewById(R.id.tvName);
		holder.tvPosition = (TextView)view.findViewById(R.id.tvPosition);
		holder.tvAcreage = (TextView)view.findViewById(R.id.tvAcreage);
		view.setTag(holder);
		return view;
	}
	
	private View initEmergencyExit(ViewHolder holder) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_building_emergency_exits, null);
		holder.viewDivider = view.findViewById(R.id.viewDivider);
		holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		holder.tvName = (TextView)view.findViewById(R.id.tvName);
		holder.tvPosition = (TextView)view.findViewById(R.id.tvPosition);
		holder.tvModality = (TextView)view.findViewById(R.id.tvModality);
		view.setTag(holder);
		return view;
	}
	
	private View initFireElevator(ViewHolder holder) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_building_fire_elevators, null);
		holder.viewDivider = view.findViewById(R.id.viewDivider);
		holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		holder.tvName = (TextView)view.findViewById(R.id.tvName);
		holder.tvPosition = (TextView)view.findViewById(R.id.tvPosition);
		holder.tvHoldWeight = (TextView)view.findViewById(R.id.tvHoldWeight);
		view.setTag(holder);
		return view;
	}
	
	/**
	 * After base info, the storage layout carries the most fields: name, count, nature, shape,
	 * volume, main material and main product.
	 */
	private View initBuildingStorage(ViewHolder holder) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_building_storages, null);
		holder.viewDivider = view.findViewById(R.id.viewDivider);
		holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		holder.tvName = (TextView)view.findViewById(R.id.tvName);
		holder.tvNumber = (TextView)view.findViewById(R.id.tvNumber);
		holder.tvNature = (TextView)view.findViewById(R.id.tvNature);
		holder.tvShape = (TextView)view.findViewById(R.id.tvShape);
		holder.tvCubage = (TextView)view.findViewById(R.id.tvCubage);
		holder.tvMainMaterial = (TextView)view.findViewById(R.id.tvMainMaterial);
		holder.tvMainProduct = (TextView)view.findViewById(R.id.tvMainProduct);
		view.setTag(holder);
		return view;
	}
	
	private View initAdjacentBuildings(ViewHolder holder) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_building_adjacent, null);
		holder.viewDivider = view.findViewById(R.id.viewDivider);
		holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		holder.tvDrection = (TextView)view.findViewById(R.id.tvDrection);
		holder.tvName = (TextView)view.findViewById(R.id.tvName);
		holder.tvUseKind = (TextView)view.findViewById(R.id.tvUseKind);
		holder.tvStructure = (TextView)view.findViewById(R.id.tvStructure);
		holder.tvHeight = (TextView)view.findViewById(R.id.tvHeight);
		holder.tvStandoffDistance = (TextView)view.findViewById(R.id.tvStandoffDistance);
		view.setTag(holder);
		return view;
	}
	
	/**
	 * A single holder class serves every layout. Each init method fills only its own subset and
	 * leaves the rest null, so a holder is valid only for the layout that created it, and the id
	 * checks in getView enforce this.
	 */
	class ViewHolder {
		View viewDivider;
		TextView tvTitle;
		TextView tvName;
		TextView tvType;
		TextView tvBuildTime;
		TextView tvUseKind;
		TextView tvFireDanger;
		RatingBar rbResistFire;
		TextView tvStructure;
		TextView tvHeight;
		TextView tvOverallFloorage;
		TextView tvFloorSpace;
		TextView tvStandardFloorage;
		TextView tvAboveGroundFloors;
		TextView tvAboveGroundArea;
		TextView tvUnderGroundFloors;
		TextView tvUnderGroundArea;
		TextView tvWorkerNum;
		TextView tvMaxinumCapacity;
		TextView tvDepName;
		
		TextView tvUser;
		TextView tvPhone;
		TextView tvPosition;
		TextView tvLength;
		TextView tvAcreage;
		TextView tvModality;
		TextView tvHoldWeight;
		TextView tvNature;
		TextView tvShape;
		TextView tvCubage;
		TextView tvMainMaterial;
		TextView tvMainProduct;
		TextView tvDrection;
		TextView tvStandoffDistance;
		TextView tvNumber;
	}
}
