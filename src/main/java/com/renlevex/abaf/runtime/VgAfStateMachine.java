/*
 * Builds components and a signal-driven state machine from a JSON definition and delivers signals
 * on the main looper. The constructor creates components through VgAfComponentFactory and reads
 * the initial state and per-state transition tables from the "machine" section. sendBroadcast
 * queues a signal; HandlerCallback passes it to the handlers registered for its exact class, then,
 * if the current state has a transition for that class, queues a VgAfStateSignal and moves to the
 * new state. startMachine queues the first state signal, from the "unknown" state to the initial
 * state, and so must follow construction.
 */
package com.renlevex.abaf.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renlevex.abaf.api.AbstractComponent;
import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.exceptions.VgAfException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VgAfStateMachine {

    // Components getter
    // =================

    public AbstractComponent getComponent(String name) {
        // A dotted name such as "a.b" looks up "a" in this machine, then asks that component for
        // the remaining ["b"].
        String[] path = name.split("\\.");
        return getComponent(path);
    }

    private AbstractComponent getComponent(String[] path) {
        if (path.length > 0) {
            AbstractComponent component = mComponents.get(path[0]);
            // With a single segment the map lookup is returned directly, so an unknown name yields
            // null.
            if (path.length == 1)
                return component;
            else
                return component.getComponent(Arrays.copyOfRange(path, 1, path.length));
        } else
            return null;
    }

    /**
     * Every component is disposed except one whose class name contains "VMEUiChoreographer", which
     * is disposed after the loop. Clearing the map afterwards makes getComponent return null for
     * every name.
     */
    public void dispose(){

        AbstractComponent vmeChoreographerComponent = null;

        // The choreographer component is disposed last
        for (Map.Entry<String, AbstractComponent> entry : mComponents.entrySet()){
            if (entry.getValue().getClass().getName().contains("VMEUiChoreographer")){
                vmeChoreographerComponent = entry.getValue();
            } else {
                entry.getValue().dispose();
            }
        }

        if (vmeChoreographerComponent != null){
            vmeChoreographerComponent.dispose();
        }

        mComponents.clear();
    }

    // Mechanism for components and states synchronization
    // ===================================================

    private HashMap<String, Class<? extends AbstractSignal>> mSignalRepository;
    private HashMap<String, Serializable> mStateRepository;

    private HashMap<String, AbstractComponent> mComponents = new HashMap<>();
    /**
     * Maps each state to a table from signal class to the next state; mCurrentState is the key
     * used at dispatch.
     */
    private HashMap<Object, HashMap<Class<? extends AbstractSignal>, Serializable>> mTransitions = new HashMap<>();
    /**
     * Handlers are keyed by exact signal class, and dispatch looks up signal.getClass(), so a
     * handler registered for a superclass does not receive subclass signals.
     */
    private HashMap<Class, List<VgAfSignalHandler>> mListeners = new HashMap<>();
    private Serializable mCurrentState ;

    public VgAfStateMachine(Context appContext, HashMap<String, Class<? extends AbstractComponent>> componentRepository,
                            HashMap<String, Class<? extends AbstractSignal>> signalRepository,
                            HashMap<String, Serializable> stateRepository,
                            Class appClass, JSONObject jmachineDefinition) throws RuntimeException {
        // The context supplies the main looper for the handler, so every signal is delivered on
        // the main thread.
        mContext = appContext;

        // Initializing Component factory
        mComponentFactory = new VgAfComponentFactory(componentRepository, signalRepository);
        mSignalRepository = signalRepository;
        mStateRepository = stateRepository;

        // Signals are dispatched on the main looper
        mHandler = new Handler(mContext.getMainLooper(), new HandlerCallback());

        // Parsing machine definition
        JSONArray jcomponentDefinitions = jmachineDefinition.optJSONArray("components");
        if (jcomponentDefinitions != null) {
            for (int i=0; i<jcomponentDefinitions.length(); i++) {
                JSONObject jcomponentDefinition = jcomponentDefinitions.optJSONObject(i);
                if (jcomponentDefinition != null) {
                    AbstractComponent component = mComponentFactory.createComponent(this, jcomponentDefinition);
                    // Components are keyed by their "id"; a repeated id replaces the earlier
                    // component in the map.
                    mComponents.put(jcomponentDefinition.optString("id"), component);
                }
            }
        }

        try {
            // Initializing State Machine
            JSONObject jmachine = jmachineDefinition.optJSONObject("machine");
            if (jmachine != null) {
                // The initial state is looked up by name in the state repository, giving null if
                // the name is unknown.
                mCurrentState = mStateRepository.get(jmachine.optString("initialState"));
                // getJSONObject throws when "transitions" is missing, and the catch below turns
                // that into a RuntimeException, so a "machine" section without transitions fails
                // construction.
                JSONObject jtransitions = jmachine.getJSONObject("transitions");
                if (jtransitions != null) {
                    Iterator<String> iter = jtransitions.keys();
                    while (iter.hasNext()) {
                        String state = iter.next();
                        readStateDefinition(mStateRepository.get(state), jtransitions.getJSONArray(state));

                    }

                }
            }
        } catch (JSONException e) {
            throw new RuntimeException("Error in state machine definition", e);
        }
    }

    /**
     * Only the first definition of a state is kept; a later one is ignored because mTransitions
     * already holds an entry. An entry that lacks "signal" or "newState" throws and is skipped,
     * and an entry whose newState is unknown is dropped.
     */
    private void readStateDefinition(Object state, JSONArray jsubDefs) {
        HashMap<Class<? extends AbstractSignal>, Serializable> substates = mTransitions.get(state);
        if (substates != null) {
            return;
        }

        substates = new HashMap<>();
        for(int i=0; i<jsubDefs.length(); i++){
           try {
                JSONObject jsubDef = jsubDefs.getJSONObject(i);
                if (jsubDef != null) {
                    String signalName = jsubDef.getString("signal");
                    Class signal = mSignalRepository.get(signalName);
                    Serializable newState = mStateRepository.get(jsubDef.getString("newState"));
                    if (signalName != null && newState != null) {
                        substates.put(signal, newState);
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }
        mTransitions.put(state, substates);
    }

    /**
     * Handlers are appended without a duplicate check, so registering the same handler twice
     * delivers each signal to it twice.
     */
    public void registerReceiver(VgAfSignalHandler signalHandler, Class<? extends AbstractSignal> signal) throws VgAfException {
        List<VgAfSignalHandler> handlers = mListeners.get(signal);
        if (handlers == null) {
            handlers = new LinkedList<>();
            mListeners.put(signal, handlers);
        }
        handlers.add(signalHandler);
    }

    /**
     * The signal class comes from the handler class's SignalHandler annotation, not from the
     * registration call. It must match the class passed to registerReceiver, or the handler stays
     * registered.
     */
    public void unregisterReceiver(VgAfSignalHandler signalHandler) throws VgAfException {
        SignalHandler handler = signalHandler.getClass().getAnnotation(SignalHandler.class);
        Class signal = handler.signal();
        List<VgAfSignalHandler> handlers = mListeners.get(signal);
        if (handlers != null) {
            handlers.remove(signalHandler);
        }
    }

    // Message Broadcasting
    // ====================

    private final Handler mHandler;
    private Context mContext;

    /**
     * Signals are queued rather than delivered inline, so a broadcast made from inside a handler
     * runs only after the current dispatch finishes.
     */
    public void sendBroadcast(AbstractSignal signal) {
        Message message = mHandler.obtainMessage();
        message.obj = signal;
        mHandler.sendMessage(message);
    }

    public void post(Runnable runnable) { mHandler.post(runnable); }

    private class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            final Object object = msg.obj;
            if ((object != null) && (object instanceof AbstractSignal)) {
                AbstractSignal signal = (AbstractSignal) object;
                Class clazz = signal.getClass();

                // Broadcasting to all concerned components
                List<VgAfSignalHandler> l = mListeners.get(clazz);
                if (l != null) {
                    for (VgAfSignalHandler s : l) {
                        s.getClass().getEnclosingClass();
                        s.handleSignal((AbstractSignal) clazz.cast(signal));
                    }
                }

                // Updating machine state
                HashMap<Class<? extends AbstractSignal>, Serializable> transitions = mTransitions.get(mCurrentState);
                if (transitions != null) {
                    Serializable newState = transitions.get(clazz);
                    if (newState != null) {
                        // Sending state update message
                        AbstractSignal stateSignal = new VgAfStateSignal(mCurrentState, newState);
                        sendBroadcast(stateSignal);
                        mCurrentState = newState;
                    }
                }

                // The signal is disposed only after every listener and the transition have run, so
                // handlers must not keep it beyond handleSignal.
                signal.dispose();
            }
            // Returning true marks each message as handled, including messages whose obj is not a
            // signal.
            return true;
        }
    }

    // Exposing available components
    // =============================
    final VgAfComponentFactory mComponentFactory;

    /**
     * The old state is whatever "unknown" maps to in the repository, or null if absent. If a
     * transition is defined for the state signal's class, this first delivery can also move the
     * machine.
     */
    public void startMachine() {
        // Initiating components
        Serializable newState = mStateRepository.get("unknown");
        sendBroadcast(new VgAfStateSignal(newState, mCurrentState));
    }

    public Context getContext(){
        return mContext;
    }

    /**
     * This returns the machine's own map, so changes made by a caller affect later signal lookups.
     */
    public HashMap<String, Class<? extends AbstractSignal>> getSignalRepository(){
        return this.mSignalRepository;
    }
}
