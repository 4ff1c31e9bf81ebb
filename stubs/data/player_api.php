{"categories": [
{"id": 1, "name": "News", "image": "http://127.0.0.1:8000/logo.png", "parent_id": 0, "is_series": 0, "type": 0},
{"id": 2, "name": "Sports", "image": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "parent_id": 0, "is_series": 0, "type": 0},
{"id": 31, "name": "Action Movies", "image": "http://127.0.0.1:8000/logo.png", "parent_id": 3, "is_series": 0, "type": 1},
{"id": 221, "name": "WWE", "image": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "parent_id": 22, "is_series": 0, "type": 1},
{"id": 231, "name": "Plays", "image": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "parent_id": 23, "is_series": 0, "type": 1},
{"id": 911, "name": "Movie Sagas", "image": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "parent_id": 91, "is_series": 0, "type": 1},
{"id": 5, "name": "Desert Drama", "image": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "parent_id": -2, "is_series": 1, "type": 1},
{"id": 51, "name": "Season 1", "image": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "parent_id": 5, "is_series": 0, "type": 1}],
"channels": [
{"id": 101, "name": "News 24", "stream_url": "http://127.0.0.1:8000/stream.ts?username={user}&password={pass}", "logo": "http://127.0.0.1:8000/logo.png", "epg_id": 101, "category_id": 1, "number": 1},
{"id": 102, "name": "World News", "stream_url": "http://127.0.0.1:8000/stream.ts?username={user}&password={pass}", "logo": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "epg_id": 102, "category_id": 1, "number": 2},
{"id": 201, "name": "Sports One", "stream_url": "http://127.0.0.1:8000/stream.ts?username={user}&password={pass}", "logo": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "epg_id": 201, "category_id": 2, "number": 3},
{"id": 3101, "name": "The Chase", "stream_url": "http://127.0.0.1:8000/stream.ts?username={user}&password={pass}", "logo": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "epg_id": 3101, "category_id": 31, "number": 1},
{"id": 5101, "name": "Episode 1", "stream_url": "http://127.0.0.1:8000/stream.ts?username={user}&password={pass}", "logo": "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGOQkzvxH4QZYAwAQeQIDZWM+gQAAAAASUVORK5CYII=", "epg_id": 5101, "category_id": 51, "number": 1}]}
