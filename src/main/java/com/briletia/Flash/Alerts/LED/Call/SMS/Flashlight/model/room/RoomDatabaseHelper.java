package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.model.room;

import dao.PatternDao;

import database.Companion;

import i2.C_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RoomDatabaseHelper extends C_2 {

    public abstract PatternDao patternDao();

    public static final Companion Companion = new Companion();

    /**
     * Shared pool of four threads. Its threads are non-daemon and nothing shown ever shuts it
     * down.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Volatile, so an instance published by one thread is fully visible to readers on other
     * threads.
     */
    public static volatile RoomDatabaseHelper instance;
}
