package com.garmefen.maker.event;

/**
 * 模拟报名
 * 
 */
public class EventSimulationEntry {
}
